/*
 * Makes two independent requests about the current user's broadcast. endLive shows a progress
 * dialog, asks the server to end the given live id and reports success or failure to the view.
 * getLiveStatus quietly checks for a running broadcast and, if the body has data.liveId and
 * data.pushUrl, passes both to setCurrentUserLiving. Neither method depends on the other being
 * called first.
 */
package com.elsanix.honourfamily.presenter.live;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结束直播
 */
public class EndLivePresenter extends PresenterBase<EndLivePresenter.EndLiveView> {

    public EndLivePresenter(EndLiveView view) {
        super(view);
    }

    /**
     * 结束直播
     *
     * @param liveId 直播ID
     */
    public void endLive(int liveId) {

        getView().showLoadingProgressDialog("");

        NetworkUtils.getNetworkUtils().getEndLive(String.valueOf(liveId), new CommonHttpCallback<String>(getView()) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                EndLivePresenter.this.getView().setEndLiveSuccessResult();
            }

            @Override
            protected void loadError(HttpEnum httpEnum, String code, String error) {
                // The failure hook runs after the inherited error handling, so the base behaviour
                // is kept and the view is also told of the failure.
                super.loadError(httpEnum, code, error);
                EndLivePresenter.this.getView().setEndLiveFailureResult();
            }

        });

    }

    /**
     * 获取用户当前直播状态
     */
    public void getLiveStatus() {

        // No loading dialog is shown for this status check.
        NetworkUtils.getNetworkUtils().getLiveStatus(new CommonHttpCallback<String>(getView()) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // getString throws if liveId or pushUrl is absent, and the catch then skips
                    // the view call, so the view is told the user is live only when both fields
                    // are present.
                    JSONObject parseObject = new JSONObject(result).getJSONObject("data");
                    String liveId = parseObject.getString("liveId");
                    String pushUrl = parseObject.getString("pushUrl");
                    EndLivePresenter.this.getView().setCurrentUserLiving(liveId, pushUrl);
                } catch (JSONException e) {
                }
            }

            // onFailure is overridden with an empty body and without super, so the inherited
            // failure handling is skipped entirely.
            @Override
            public void onFailure(HttpEnum httpEnum, String code, String error) {
                // 失败不做提示
            }

        });

    }

    public interface EndLiveView extends BaseView {

        /**
         * 设置当前用户正在直播状态
         *
         * @param liveId  直播ID
         * @param pushUrl 推流地址
         */
        void setCurrentUserLiving(String liveId, String pushUrl);

        /**
         * 结束直播成功结果
         */
        void setEndLiveSuccessResult();

        /**
         * 结束直播失败结果
         */
        void setEndLiveFailureResult();

    }

}
