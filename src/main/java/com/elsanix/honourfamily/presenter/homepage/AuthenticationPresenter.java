/*
 * Queries the current user's authentication status and passes it to an AuthentcationView as an
 * int. A progress dialog is shown while the request runs, and the raw response string is parsed by
 * hand.
 */
package com.elsanix.honourfamily.presenter.homepage;

import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目的: 用户认证接口
 */
public class AuthenticationPresenter extends PresenterBase<AuthenticationPresenter.AuthentcationView> {


    public AuthenticationPresenter(AuthentcationView view) {
        super(view);
    }

    public void getAuthenticationStatus() {
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().getUserAuthenticationStatus(new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    // This expects a body like {"data":{"status":1}}, which yields 1. If data or
                    // status is missing or not a number, the JSONException is swallowed and the
                    // view receives nothing.
                    int result = new JSONObject(s).getJSONObject("data").getInt("status");
                    getView().setAuthenticationResult(result);
                } catch (JSONException e) {
                    // 解析数据异常，暂不考虑
                }

            }

            @Override
            protected String getLoadingErrorHint(String string) {
                // The fixed hint returned for a failed status request.
                return "用户认证信息获取失败.";
            }


        });
    }

    public interface AuthentcationView extends BaseView {
        void setAuthenticationResult(int status);
    }
}
