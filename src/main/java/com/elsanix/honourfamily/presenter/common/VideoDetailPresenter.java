/*
 * Loads one video's details and passes them to VideoDetailView. getVideoDetail shows a progress
 * dialog, requests the details through NetworkUtils with the id as a string and a fixed second
 * argument, and on success forwards the VideoDetailBean to setVideoDetailResult.
 */
package com.elsanix.honourfamily.presenter.common;

import com.elsanix.honourfamily.beans.homepage.VideoDetailBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

/**
 * 视频详情 P
 */
public class VideoDetailPresenter extends PresenterBase<VideoDetailPresenter.VideoDetailView> {

    public VideoDetailPresenter(VideoDetailView view) {
        super(view);
    }

    /**
     * 获取视频详情
     * @param videoId 视频id，
     */
    public void getVideoDetail(int videoId){
        getView().showLoadingProgressDialog("");

        // String.valueOf("1") returns the same string "1", so this argument is the same on every
        // call; only videoId varies, e.g. 7 is sent as "7".
        NetworkUtils.getNetworkUtils().getVideoDetail(String.valueOf(videoId), String.valueOf("1"), new CommonCallback<VideoDetailBean>(getView()) {
            @Override
            public void onSuccess(VideoDetailBean result) {
                // Base success handling runs first, then the view receives the bean.
                super.onSuccess(result);
                getView().setVideoDetailResult(result);
            }
        });
    }

    public interface VideoDetailView extends BaseView {

        /**
         * 设置数据
         * @param result 数据
         */
        void setVideoDetailResult(VideoDetailBean result);
    }
}
