package com.elsanix.honourfamily.views.scrollablelayout;

import android.view.View;

/**
 * Tells ScrollableLayout whether the list now shown is at its top.
 */
public class ScrollableHelper {

    /**
     * A page that holds a scrolling list (RecyclerView, ListView, ScrollView...).
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        mCurrentScrollableContainer = scrollableContainer;
    }

    /**
     * True when there is no list or it can't scroll further up.
     */
    public boolean isTop() {
        View view = mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
