/*
 * Publishes a notice of an upcoming broadcast. One request sends the title, start time and
 * description; on success the view is told through setPublishLiveNoticeResult, and a failure gets
 * a fixed hint.
 */
package com.elsanix.honourfamily.presenter.live;

import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

/**
 * 直播 发布预告
 */
public class PublishLiveNoticePresenter extends PresenterBase<PublishLiveNoticePresenter.PublishLiveNoticeView> {

    public PublishLiveNoticePresenter(PublishLiveNoticeView view) {
        super(view);
    }

    /**
     * 发布直播预告
     *
     * @param title     直播名称
     * @param startTime 直播开始时间
     * @param desc      直播主题描述
     */
    public void publishLiveNotice(String title, String startTime, String desc) {

        getView().showLoadingProgressDialog("");

        // startTime is sent as the caller's string with no parsing or checking here, so its format
        // is whatever the view supplies.
        NetworkUtils.getNetworkUtils().addLiveNotice(title, startTime, desc, new CommonHttpCallback<String>(getView()) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The success hook takes no arguments, and nothing from the response body is read.
                PublishLiveNoticePresenter.this.getView().setPublishLiveNoticeResult();
            }

            @Override
            protected String getLoadingErrorHint(String error) {
                return "直播预告发布失败.";
            }

        });

    }

    public interface PublishLiveNoticeView extends BaseView {

        /**
         * 发布直播预告成功
         */
        void setPublishLiveNoticeResult();

    }

}
