/*
 * Binds a phone number to an account identified by id and token. getBindingTel opens a loading
 * dialog and calls NetworkUtils.getBindingTel with the three values. A CommonHttpCallback on the
 * same view handles the reply. On success the server's string goes to
 * BindingTelView.setBindingTelView after the base onSuccess; on failure the base onFailure runs
 * and then the message is toasted.
 */
package com.elsanix.honourfamily.presenter.login;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

public class GetBindingTelP extends PresenterBase<GetBindingTelP.BindingTelView> {
    public GetBindingTelP(BindingTelView view) {
        super(view);
    }

    /**
     * All three arguments are Strings and are passed in this order, so swapping two of them would
     * still compile but would send the wrong values.
     */
    public void getBindingTel(String id, String token, String tel) {
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().getBindingTel(id, token, tel, new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                getView().setBindingTelView(result);
            }
            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                ToastUtils.showToast(msg);
            }
        });

    }
    /**
     * Implementing views receive the raw result string, and any parsing of it is left to them.
     */
    public interface BindingTelView extends BaseView {
        void setBindingTelView(String result);
    }
}
