/*
 * Loads a group's details by id and can add members to a group. Both methods show a progress
 * dialog first, use CommonHttpCallback on the same view, and forward the result after the base
 * success handling. Only setGroupMember also toasts the server message on failure;
 * getFamilyGroupByGid leaves failures to the base callback.
 */
package com.elsanix.honourfamily.presenter.family;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.family.FamilyGetGroupByGidBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

public class FamilyGroupQRCodeP extends PresenterBase<FamilyGroupQRCodeP.FamilyGroupQRCodeView> {
    public interface FamilyGroupQRCodeView extends BaseView {
        void getGroupMes(FamilyGetGroupByGidBean groupByGidBean);
        void setGroupMember(String result);
    }

    public FamilyGroupQRCodeP(FamilyGroupQRCodeView view) {
        super(view);
    }

    /**
     * 群详情
     *
     * @param gid 群ID
     */
    public void getFamilyGroupByGid(String gid) {
        getView().showLoadingProgressDialog("");

        // The gid string is passed through unchanged.
        NetworkUtils.getNetworkUtils().getFamilyGroupByGid(gid, new CommonHttpCallback<FamilyGetGroupByGidBean>(getView()) {
            @Override
            public void onSuccess(FamilyGetGroupByGidBean result) {
                super.onSuccess(result);
                getView().getGroupMes(result);
            }
        });
    }

    //群聊添加群成员
    public void setGroupMember(String from, String m, String to, String member){
        getView().showLoadingProgressDialog("");

        // Same group-member request and argument order as in the create-group presenter.
        NetworkUtils.getNetworkUtils().getGroupMember(from, m, to, member, new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                getView().setGroupMember(result);
            }

            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                // The toast follows the base failure handling and shows the server msg as is.
                ToastUtils.showToast(msg);
            }
        });
    }
}
