/*
 * Runs registration in two requests that report to one view. getVerifyMsg asks the server to send
 * an SMS code to a phone number and returns a SmsCodeBean. getRegister then submits phone, cord
 * and pwd and returns a LoginBean. Both show a loading dialog first and toast the server message
 * on failure. The presenter keeps no state between the two calls, so the order in which they run
 * is up to the view.
 */
package com.elsanix.honourfamily.presenter.login;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.login.LoginBean;
import com.elsanix.honourfamily.beans.login.SmsCodeBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

public class RegisterP extends PresenterBase<RegisterP.RegisterView>{
    public RegisterP(RegisterView view) {
        super(view);
    }
    /**
     * type is forwarded to getSmsCode as given, with no check on its value.
     */
    public void getVerifyMsg(String type, String tel){
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().getSmsCode(type, tel, new CommonHttpCallback<SmsCodeBean>(getView()){

            @Override
            public void onSuccess(SmsCodeBean smsCode) {
                super.onSuccess(smsCode);
                getView().setVerifyMsgData(smsCode);
            }

            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                ToastUtils.showToast(msg);
            }
        });
    }
    /**
     * Nothing here checks that getVerifyMsg ran or succeeded before registering; phone, cord and
     * pwd go to getRegister unchanged.
     */
    public void getRegister(String phone, String cord, String pwd){
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().getRegister(phone, cord, pwd, new CommonHttpCallback<LoginBean>(getView()) {
            // Unlike the success handler in getVerifyMsg, this one does not call the base
            // onSuccess before passing the LoginBean on.
            @Override
            public void onSuccess(LoginBean loginBean) {
                getView().setRegisterData(loginBean);
            }

            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                ToastUtils.showToast(msg);
            }
        });
    }

    public interface RegisterView extends BaseView{

        void setVerifyMsgData(SmsCodeBean data);

        void setRegisterData(LoginBean data);
    }
}
