/*
 * Describes one section header of a video detail view: a title, whether a more view is shown, and
 * the click listener for that view. The setters return this for chaining.
 */
package com.elsanix.honourfamily.beans.homepage;

import android.view.View;

/**
 * 视频详情不同的视图的bean
 */
public class VideoDetailTypeBean {
    private String title;
    /**
     * Defaults to true, so a section shows its more view unless setShowMoreView(false) is called.
     */
    private boolean isShowMoreView = true;
    private View.OnClickListener moreClickListener;

    public String getTitle() {
        return title;
    }

    public VideoDetailTypeBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean isShowMoreView() {
        return isShowMoreView;
    }

    public VideoDetailTypeBean setShowMoreView(boolean showMoreView) {
        isShowMoreView = showMoreView;
        return this;
    }

    public View.OnClickListener getMoreClickListener() {
        return moreClickListener;
    }

    public VideoDetailTypeBean setMoreClickListener(View.OnClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
        return this;
    }
}
