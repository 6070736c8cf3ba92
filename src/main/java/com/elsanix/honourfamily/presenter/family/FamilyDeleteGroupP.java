/*
 * setGroupMember shows a progress dialog and sends from, m, to and member through the same
 * NetworkUtils group-member call used elsewhere for adding members, so what the request does
 * depends on those arguments. On success it passes the raw result string to the view.
 */
package com.elsanix.honourfamily.presenter.family;

import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

public class FamilyDeleteGroupP extends PresenterBase<FamilyDeleteGroupP.FamilyDeleteGroupView> {
    public interface FamilyDeleteGroupView extends BaseView{
        void setGroupMember(String result);
    }
    public FamilyDeleteGroupP(FamilyDeleteGroupView view) {
        super(view);
    }

    //删除群聊成员
    public void setGroupMember(String from, String m, String to, String member){
        getView().showLoadingProgressDialog("");

        NetworkUtils.getNetworkUtils().getGroupMember(from, m, to, member, new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String result) {
                // Base success handling first; failures get no extra toast here.
                super.onSuccess(result);
                getView().setGroupMember(result);
            }
        });
    }
}
