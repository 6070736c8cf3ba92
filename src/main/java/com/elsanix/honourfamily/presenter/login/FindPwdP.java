/*
 * Resets the password for a phone number. getFindPwd shows a loading dialog, then sends the number
 * and the new password through NetworkUtils. A CommonHttpCallback built on the same view handles
 * the reply. On success the server's string goes to FindPwdView.setFindPwd; on failure the base
 * handler runs first and the message is then shown as a toast.
 */
package com.elsanix.honourfamily.presenter.login;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

/**
 * 忘记密码 修改密码
 */
public class FindPwdP extends PresenterBase<FindPwdP.FindPwdView>{

    public FindPwdP(FindPwdView view) {
        super(view);
    }

    /**
     * tel and pwd go to the network layer exactly as given, because nothing here checks them, so
     * callers must validate both first.
     */
    public void getFindPwd(String tel, String pwd){
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().getFindPwd(tel, pwd, new CommonHttpCallback<String>(getView()){

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                getView().setFindPwd(s);
            }

            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                ToastUtils.showToast(msg);
            }
        });

    }

    public interface FindPwdView extends BaseView{
        void setFindPwd(String s);
    }
}
