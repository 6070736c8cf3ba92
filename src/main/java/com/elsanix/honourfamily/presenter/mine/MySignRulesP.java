/*
 * Fetches the sign-in rules for a given type and passes the parsed SignRulesBean straight to the
 * view, or shows the server message as a toast when the request fails.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.mine.SignRulesBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

public class MySignRulesP extends PresenterBase<MySignRulesP.MySignRulesView> {

    public interface MySignRulesView extends BaseView {
        void setSignRulesView(SignRulesBean signRulesBean);
    }

    public MySignRulesP(MySignRulesView view) {
        super(view);
    }
    //规则
    public void getMySignRules(String type) {

        // No loading dialog is opened before this request. Neither override calls the base
        // implementation, so CommonHttpCallback's own success and failure handling does not run
        // here.
        NetworkUtils.getNetworkUtils().getSignRules(type, new CommonHttpCallback<SignRulesBean>(getView()) {
            @Override
            public void onSuccess(SignRulesBean result) {
                getView().setSignRulesView(result);
            }

            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                ToastUtils.showToast(msg);

            }
        });
    }
}
