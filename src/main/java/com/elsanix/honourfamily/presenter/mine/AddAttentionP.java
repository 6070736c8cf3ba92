/*
 * Sends a user's status value for a teacher through NetworkUtils.attentionSubscriptionLike,
 * passing uid, teacher_id and status. A loading dialog opens before the request. On success the
 * server's string goes to setAddAttentionView after the base success handler; on failure the base
 * handler runs and then the message is toasted.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

public class AddAttentionP extends PresenterBase<AddAttentionP.getAddAttentionView> {
    public AddAttentionP(getAddAttentionView view) {
        super(view);
    }

    /**
     * status is forwarded as given, with no check on its value, so the caller decides what the
     * request means by the value it passes.
     */
    public void getAddAttentionView(String uid, String teacher_id, String  status) {
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().attentionSubscriptionLike(uid, teacher_id, status, new CommonHttpCallback<String>(getView()){

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                getView().setAddAttentionView(s);
            }

            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * The interface name starts with a lowercase get, and implementing views must use it exactly
     * as spelled.
     */
    public interface getAddAttentionView extends BaseView {
        void setAddAttentionView(String s);
    }
}
