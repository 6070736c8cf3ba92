/*
 * Loads a group's details by id. getFamilyGroupByGid shows a progress dialog, requests the group
 * through NetworkUtils with CommonHttpCallback, and passes the parsed FamilyGetGroupByGidBean to
 * getGroupMes.
 */
package com.elsanix.honourfamily.presenter.family;

import com.elsanix.honourfamily.beans.family.FamilyGetGroupByGidBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

public class FamilyGroupQRCodeImgP extends PresenterBase<FamilyGroupQRCodeImgP.FamilyGroupQRCodeImgView> {
    public interface FamilyGroupQRCodeImgView extends BaseView {
        void getGroupMes(FamilyGetGroupByGidBean groupByGidBean);
    }

    public FamilyGroupQRCodeImgP(FamilyGroupQRCodeImgView view) {
        super(view);
    }

    /**
     * 群详情
     * @param gid 群ID
     */
    public void getFamilyGroupByGid(String gid) {
        getView().showLoadingProgressDialog("");

        NetworkUtils.getNetworkUtils().getFamilyGroupByGid(gid, new CommonHttpCallback<FamilyGetGroupByGidBean>(getView()) {
            @Override
            public void onSuccess(FamilyGetGroupByGidBean result) {
                // Base success handling runs before the view receives the bean.
                super.onSuccess(result);
                getView().getGroupMes(result);
            }
        });
    }
}
