/*
 * Starts a broadcast with two chained requests. The local cover image is uploaded first, and only
 * when that succeeds is the returned URL sent with the title and description to create the live
 * room. The resulting StartLiveBean goes to setStartLive, and each step has its own failure hint,
 * so the user sees whether the upload or the start failed.
 */
package com.elsanix.honourfamily.presenter.live;

import com.elsanix.honourfamily.beans.live.StartLiveBean;
import com.elsanix.honourfamily.beans.mine.UploadFileBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.io.File;

/**
 * 直播
 */
public class StartLivePresenter extends PresenterBase<StartLivePresenter.StartLiveView> {

    public StartLivePresenter(StartLiveView view) {
        super(view);
    }

    /**
     * 开始直播：先上传封面，再开播
     *
     * @param title    直播名称
     * @param desc     直播主题
     * @param coverUrl 直播封面本地路径
     */
    public void startLive(final String title, final String desc, String coverUrl) {

        getView().showLoadingProgressDialog("");

        // One progress dialog is shown for both steps; the upload is tagged "1" and the file is
        // opened from the given local path.
        NetworkUtils.getNetworkUtils().uploadFile("1", new File(coverUrl), new CommonHttpCallback<UploadFileBean>(getView()) {

            @Override
            public void onSuccess(UploadFileBean result) {

                String uploadUrl = result.getUrl();

                // The second request is created inside the first callback, so it never runs if the
                // upload fails; title and desc are final so they can be captured here.
                NetworkUtils.getNetworkUtils().addLive(title, desc, uploadUrl, new CommonHttpCallback<StartLiveBean>(StartLivePresenter.this.getView()) {

                    @Override
                    public void onSuccess(StartLiveBean result) {
                        super.onSuccess(result);
                        StartLivePresenter.this.getView().setStartLive(result);
                    }

                    @Override
                    protected String getLoadingErrorHint(String error) {
                        return "开播失败.";
                    }

                });

            }

            @Override
            protected String getLoadingErrorHint(String error) {
                return "图片上传失败.";
            }

        });

    }

    public interface StartLiveView extends BaseView {

        /**
         * 开启直播
         *
         * @param startLiveBean 直播数据
         */
        void setStartLive(StartLiveBean startLiveBean);

    }

}
