/*
 * Deletes a live entry identified by id for user uid through NetworkUtils.deleteLive and passes
 * the server's string to setdeleteLiveView. It uses a plain HttpBack rather than
 * CommonHttpCallback, so the view is never given to the callback and no loading dialog is shown.
 * On failure HttpBack's own onFailure runs and then the message is toasted.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpBack;
import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

public class DeleteLiveP extends PresenterBase<DeleteLiveP.deleteLiveView> {
    public DeleteLiveP(deleteLiveView view) {
        super(view);
    }

    public void deleteLive(String uid, String id){
        NetworkUtils.getNetworkUtils().deleteLive(uid, id, new HttpBack<String>(){

            // The base onSuccess is not called; the string goes directly to the view.
            @Override
            public void onSuccess(String s) {
                getView().setdeleteLiveView(s);
            }

            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                ToastUtils.showToast(msg);
            }
        });
    }

    public interface deleteLiveView extends BaseView {
        void setdeleteLiveView(String s);
    }
}
