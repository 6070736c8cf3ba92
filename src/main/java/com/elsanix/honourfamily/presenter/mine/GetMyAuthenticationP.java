/*
 * Submits an authentication request for user id, with a name and three pictures, through
 * NetworkUtils.getMyAuthentication. A loading dialog opens first. On success the server's string
 * goes to setMyAuthenticationView after the base handler; on failure the base handler runs and
 * then the message is toasted.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

public class GetMyAuthenticationP extends PresenterBase<GetMyAuthenticationP.getMyAuthenticationView> {
    public GetMyAuthenticationP(getMyAuthenticationView view) {
        super(view);
    }

    /**
     * pic1, pic2 and pic3 are passed in fixed positions without checks, so any value the caller
     * gives them, empty or not, is forwarded unchanged.
     */
    public void getMyAuthentication(String id, String name, String pic1, String pic2, String pic3){
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().getMyAuthentication(id, name, pic1, pic2, pic3, new CommonHttpCallback<String>(getView()){

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                getView().setMyAuthenticationView(s);
            }

            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                ToastUtils.showToast(msg);
            }
        });
    }

    public interface getMyAuthenticationView extends BaseView {
        void setMyAuthenticationView(String s);
    }
}
