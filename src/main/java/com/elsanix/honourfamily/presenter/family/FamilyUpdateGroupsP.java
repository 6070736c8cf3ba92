/*
 * Loads and saves a group's editable details. getFamilyGroupByGid fetches the current data, and
 * getFamilyUpdateGroups sends the edited fields. Both show a progress dialog first and report only
 * success to the view. It issues the same requests as FamilyGroupSettingP but has no setType and
 * no failure callback, so a failed save reaches only the base callback.
 */
package com.elsanix.honourfamily.presenter.family;

import com.elsanix.honourfamily.beans.family.FamilyGetGroupByGidBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

/**
 * 家庭--编辑群设置
 */
public class FamilyUpdateGroupsP extends PresenterBase<FamilyUpdateGroupsP.UpdateGroupView> {
    public FamilyUpdateGroupsP(UpdateGroupView view) {
        super(view);
    }

    /**
     * 更新群资料
     *
     * @param type          类型 ，update
     * @param groupId       群id
     * @param groupName     群名
     * @param groupSummary  群简介
     * @param groupClassify 群分类
     * @param isPrivate     是否是私有群  0公开 1私密
     */
    public void getFamilyUpdateGroups(String type, String groupId, String groupName, String groupSummary, String groupClassify, String isPrivate) {
        // The dialog opens before the request; every field is forwarded exactly as given, and type
        // names the action, "update" per the parameter doc.
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().setFamilyUpdateGroups(type, groupId, groupName, groupSummary, groupClassify, isPrivate, new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The raw reply string is passed on; the view interprets it.
                getView().updateGroups(s);
            }
        });
    }

    /**
     * 获取群信息
     *
     * @param groupId 群id
     */
    public void getFamilyGroupByGid(String groupId) {
        getView().showLoadingProgressDialog("");
        // The reply is decoded as one FamilyGetGroupByGidBean and given to the view after the base
        // success handling.
        NetworkUtils.getNetworkUtils().getFamilyGroupByGid(groupId, new CommonHttpCallback<FamilyGetGroupByGidBean>(getView()) {
            @Override
            public void onSuccess(FamilyGetGroupByGidBean s) {
                super.onSuccess(s);
                getView().getGroupMes(s);
            }
        });
    }

    public interface UpdateGroupView extends BaseView {
        /**
         * 群信息
         *
         * @param s 群信息
         */
        void getGroupMes(FamilyGetGroupByGidBean s);

        /**
         * 更新群资料
         *
         * @param s 结果
         */
        void updateGroups(String s);
    }
}
