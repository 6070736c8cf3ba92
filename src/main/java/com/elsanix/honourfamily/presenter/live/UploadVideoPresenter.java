/*
 * Uploads a local video file and reports either its server URL or a failure to the view. Unlike
 * StartLivePresenter's cover upload, no progress dialog is shown and the upload is tagged "3".
 */
package com.elsanix.honourfamily.presenter.live;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.mine.UploadFileBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.io.File;

/**
 * 上传视频
 */
public class UploadVideoPresenter extends PresenterBase<UploadVideoPresenter.UploadVideoView> {

    public UploadVideoPresenter(UploadVideoView view) {
        super(view);
    }

    /**
     * 上传视频
     *
     * @param path 视频路径
     */
    public void uploadVideo(String path) {

        NetworkUtils.getNetworkUtils().uploadFile("3", new File(path), new CommonHttpCallback<UploadFileBean>(getView()) {

            @Override
            public void onSuccess(UploadFileBean result) {
                super.onSuccess(result);
                // Only the url field of the upload result reaches the view.
                UploadVideoPresenter.this.getView().setUploadVideoSuccessResult(result.getUrl());
            }

            @Override
            protected void loadError(HttpEnum httpEnum, String code, String error) {
                // The inherited error handling runs first and then the view is told the upload
                // failed, so both happen on every error.
                super.loadError(httpEnum, code, error);
                UploadVideoPresenter.this.getView().setUploadVideoFailureResult();
            }

            @Override
            public void onProgre(int progre) {
                // 不处理上传进度
            }

        });

    }

    public interface UploadVideoView extends BaseView {

        /**
         * 设置上传视频进度
         *
         * @param progress 上传视频进度
         */
        void setUploadVideoProgress(int progress);

        /**
         * 上传视频成功结果
         */
        void setUploadVideoSuccessResult(String videoUrl);

        /**
         * 上传视频失败结果
         */
        void setUploadVideoFailureResult();

    }

}
