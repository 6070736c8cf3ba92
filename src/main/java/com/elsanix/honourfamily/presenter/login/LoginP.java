/*
 * Signs a user in with a phone number and password. getLogin shows a loading dialog, calls
 * NetworkUtils.getLogin and receives a LoginBean through a CommonHttpCallback tied to the view. On
 * success the bean goes to LoginView.setLoginData; on failure the base callback reacts first and
 * the server message is then shown as a toast.
 */
package com.elsanix.honourfamily.presenter.login;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.login.LoginBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

public class LoginP extends PresenterBase<LoginP.LoginView>{

    public LoginP(LoginView view) {
        super(view);
    }

    public void getLogin(String tel, String pwd){
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().getLogin(tel, pwd, new CommonHttpCallback<LoginBean>(getView()) {

            // The base onSuccess is skipped here and the bean goes straight to the view, unlike in
            // FindPwdP and GetBindingTelP.
            @Override
            public void onSuccess(LoginBean loginBean) {
                getView().setLoginData(loginBean);
            }
            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                ToastUtils.showToast(msg);
            }
        });
    }

    public interface LoginView extends BaseView{
        void setLoginData(LoginBean data);
    }
}
