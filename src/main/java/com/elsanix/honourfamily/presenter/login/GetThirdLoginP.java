/*
 * Logs in through an external account. getThirdLogin forwards seven caller-supplied profile fields
 * to NetworkUtils.getThridLogin: type, nickname, headimgurl, openid, from, sex and city. The reply
 * is parsed into the same LoginBean that phone login uses, so a view can treat both paths alike.
 * On success the bean reaches ThirdLoginView.setThirdLoginView after the base onSuccess; on
 * failure the base onFailure runs and then the message is toasted.
 */
package com.elsanix.honourfamily.presenter.login;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.login.LoginBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

public class GetThirdLoginP extends PresenterBase<GetThirdLoginP.ThirdLoginView> {
    public GetThirdLoginP(ThirdLoginView view) {
        super(view);
    }

    /**
     * Argument order must match getThridLogin's parameter list exactly. All seven are Strings, so
     * a swap would compile silently and send the wrong fields.
     */
    public void getThirdLogin(String type, String nickname, String headimgurl, String openid, String from, String sex, String city) {
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().getThridLogin(type, nickname, headimgurl, openid, from, sex, city, new CommonHttpCallback<LoginBean>(getView()) {
            @Override
            public void onSuccess(LoginBean loginBean) {
                super.onSuccess(loginBean);
                getView().setThirdLoginView(loginBean);
            }
            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                ToastUtils.showToast(msg);
            }
        });
    }
    public interface ThirdLoginView extends BaseView{
        void setThirdLoginView(LoginBean thirdLoginBean);
    }

}
