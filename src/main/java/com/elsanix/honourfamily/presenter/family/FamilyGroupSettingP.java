/*
 * Drives the group settings screen: each of the four public methods shows a progress dialog on the
 * view, sends one request through the shared NetworkUtils instance and, on success, hands the
 * decoded result to the matching GroupClassifyView method. The only shared state is the view
 * passed to the constructor, so every result goes straight to it. A failed create shows the server
 * message as a toast. A failed update is reported back to the view tagged with the caller's
 * setType.
 */
package com.elsanix.honourfamily.presenter.family;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.family.FamilyGetGroupByGidBean;
import com.elsanix.honourfamily.beans.family.FamilyGroupClassifyBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

import java.util.List;

/**
 * 家庭--群设置页面
 */
public class FamilyGroupSettingP extends PresenterBase<FamilyGroupSettingP.GroupClassifyView> {
    public FamilyGroupSettingP(GroupClassifyView view) {
        super(view);
    }

    /**
     * 获取群分类信息
     */
    public void getFamilyGroupClassify() {
        // The dialog opens before the request is sent and nothing in this class closes it, so
        // closing it is left to the base callback built from getView() or to the view.
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().getFamilyGroupClassify(new CommonHttpCallback<FamilyGroupClassifyBean>(getView()) {
            @Override
            public void onSuccess(List<FamilyGroupClassifyBean> datas) {
                // The base success handling runs first, so the view gets the categories only after
                // it.
                super.onSuccess(datas);
                // The list goes to the view as received, with no filtering or sorting.
                getView().setGroupType(datas);
            }
        });
    }

    /**
     * 创建群
     *
     * @param groupName     群名称
     * @param groupSummary  群简介
     * @param groupClassify 群分类
     * @param isPrivate     是否是私有群  0公开 1私密
     * @param member        群成员
     */
    public void getFamilyCreateGroups(String groupName, String groupSummary, String groupClassify, String isPrivate, String member) {
        getView().showLoadingProgressDialog("");
        // isPrivate is the string "0" for public or "1" for private, and member is forwarded as
        // one string, so any joining of several members happens in the caller.
        NetworkUtils.getNetworkUtils().getFamilyCreateGroups(groupName, groupSummary, groupClassify, isPrivate, member, new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                getView().createGroup(s);
            }

            @Override
            public void onFailure(HttpEnum httpEnum, String resultCode, String resultMsg) {
                super.onFailure(httpEnum, resultCode, resultMsg);
                // After the base failure handling, resultMsg is shown as a toast; createGroup is
                // never called on failure.
                ToastUtils.showToast(resultMsg);
            }
        });
    }

    /**
     * 修改群信息
     *
     * @param type          类型 ，update
     * @param groupId       群id
     * @param groupName     群名
     * @param groupSummary  群简介
     * @param groupClassify 群分类
     * @param isPrivate     是否是私有群  0公开 1私密
     * @param setType       设置类型
     */
    public void getFamilyUpdateGroups(final String type, String groupId, String groupName, String groupSummary, String groupClassify, String isPrivate, final String setType) {
        getView().showLoadingProgressDialog("");
        // setType is not sent to the server; the callback captures it (hence final) so the view
        // can tell which setting a reply or error belongs to.
        NetworkUtils.getNetworkUtils().setFamilyUpdateGroups(type, groupId, groupName, groupSummary, groupClassify, isPrivate, new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                getView().updateGroups(s, setType);
            }

            @Override
            public void onFailure(HttpEnum httpEnum, String resultCode, String resultMsg) {
                super.onFailure(httpEnum, resultCode, resultMsg);

                // Unlike create, no toast is shown here; the view gets updateGroupError with the
                // same setType and reacts to the specific setting that failed.
                getView().updateGroupError(setType);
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
        // Follows the same dialog-then-request path as the other calls, but the reply is decoded
        // as a single bean rather than a list.
        NetworkUtils.getNetworkUtils().getFamilyGroupByGid(groupId, new CommonHttpCallback<FamilyGetGroupByGidBean>(getView()) {
            @Override
            public void onSuccess(FamilyGetGroupByGidBean s) {
                super.onSuccess(s);
                getView().getGroupMes(s);
            }
        });
    }

    /**
     * updateGroupError is the only failure method the presenter calls; every other method receives
     * successful results only.
     */
    public interface GroupClassifyView extends BaseView {
        /**
         * 群分类信息
         *
         * @param datas 数据
         */
        void setGroupType(List<FamilyGroupClassifyBean> datas);

        /**
         * 创建群返回结果
         *
         * @param s 结果
         */
        void createGroup(String s);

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
         * @param setType 设置类型
         */
        void updateGroups(String s, String setType);

        /**
         * 更新群资料失败
         *
         * @param setType 设置类型
         */
        void updateGroupError(String setType);
    }

}
