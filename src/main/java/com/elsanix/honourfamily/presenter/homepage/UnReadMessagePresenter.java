/*
 * Fetches the home page's unread message count and hands it to the view. getUnReadMessageCount
 * makes one request whose callback either passes the parsed count to setUnReadMessageCount or, on
 * error code "400", calls setUnReadMessageCountZero.
 */
package com.elsanix.honourfamily.presenter.homepage;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 未读消息数量
 */
public class UnReadMessagePresenter extends PresenterBase<UnReadMessagePresenter.UnReadMessageView> {

    public UnReadMessagePresenter(UnReadMessageView view) {
        super(view);
    }

    /**
     * 获取未读消息数量
     */
    public void getUnReadMessageCount() {

        NetworkUtils.getNetworkUtils().getUnReadMessageCount(new CommonHttpCallback<String>(getView()) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // Reads data.count from the body, so {"data":{"count":3}} gives 3; if either
                    // key is missing, the JSONException is caught and the view is left unchanged.
                    int count = new JSONObject(result).getJSONObject("data").getInt("count");
                    UnReadMessagePresenter.this.getView().setUnReadMessageCount(count);
                } catch (JSONException e) {
                }
            }

            @Override
            protected void loadError(HttpEnum httpEnum, String code, String error) {
                // Overrides the inherited error handling without calling super, so only code "400"
                // reaches the view, as a zero count; every other error code does nothing here.
                if (code.equals("400")) {
                    UnReadMessagePresenter.this.getView().setUnReadMessageCountZero();
                }
            }

        });

    }


    public interface UnReadMessageView extends BaseView {

        /**
         * 设置未读消息数量
         */
        void setUnReadMessageCount(int count);

        /**
         * 设置未读消息数量为 0
         */
        void setUnReadMessageCountZero();

    }

}
