/*
 * Fetches one live broadcast's details and hands them back through LiveDetailView. getLiveDetail
 * shows a progress dialog, sends the id as a string through NetworkUtils, and on success passes
 * the parsed LiveDetailBean to setLiveDetailResult.
 */
package com.elsanix.honourfamily.presenter.common;

import com.elsanix.honourfamily.beans.live.LiveDetailBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

/**
 * 直播详情 P
 */
public class LiveDetailPresenter extends PresenterBase<LiveDetailPresenter.LiveDetailView> {

    public LiveDetailPresenter(LiveDetailView view) {
        super(view);
    }

    /**
     * 获取直播详情
     * @param liveId 直播id
     */
    public void getLiveDetail(int liveId){
        // Shown before the request starts; the callback is given the same view object.
        getView().showLoadingProgressDialog("");

        // The int id is sent as its decimal string, e.g. 42 becomes "42"; the false flag is passed
        // through unchanged.
        NetworkUtils.getNetworkUtils().getLiveDetail(String.valueOf(liveId), false, new CommonHttpCallback<LiveDetailBean>(getView()) {
            @Override
            public void onSuccess(LiveDetailBean result) {
                // Base success handling runs before the view receives the bean.
                super.onSuccess(result);
                getView().setLiveDetailResult(result);
            }

            @Override
            protected String getLoadingErrorHint(String msg) {
                // Returns fixed text and ignores msg, so every failure shows the same hint.
                return "直播详情获取失败.";
            }
        });
    }

    public interface LiveDetailView extends BaseView {

        /**
         * 设置数据
         *
         * @param result 数据
         */
        void setLiveDetailResult(LiveDetailBean result);
    }
}
