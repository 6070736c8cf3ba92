/*
 * Fetches a user's balance as a GetBalanceBean and gives it to MyBanlanceView.setMyBanlanceView.
 * No loading dialog is opened before the request.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.mine.GetBalanceBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

public class GetBalanceP extends PresenterBase<GetBalanceP.MyBanlanceView> {

    public GetBalanceP(MyBanlanceView view) {
        super(view);
    }

    public void getMyBanlance(String uid){
        NetworkUtils.getNetworkUtils().getBalance(uid, new CommonHttpCallback<GetBalanceBean>(getView()){

            // The base onSuccess is not invoked; the bean goes straight to the view.
            @Override
            public void onSuccess(GetBalanceBean getBalanceBean) {
                getView().setMyBanlanceView(getBalanceBean);
            }

            // This override replaces the base onFailure entirely and only shows a toast, so
            // whatever CommonHttpCallback does on failure is skipped.
            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }
    public interface MyBanlanceView extends BaseView{
        void setMyBanlanceView(GetBalanceBean getBalanceBean);
    }
}
