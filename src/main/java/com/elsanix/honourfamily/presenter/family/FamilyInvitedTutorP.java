/*
 * Loads a paged list of tutors who can be invited to a group, and sends invitations.
 * getFamilyInvitedTutor passes pageIndex back to the view with each page, so the view knows which
 * page the rows belong to. setGroupMember posts one invitation through a plain HttpBack, so it
 * shows no loading indicator and only success reaches the view.
 */
package com.elsanix.honourfamily.presenter.family;

import com.lidroid.mutils.network.HttpBack;
import com.elsanix.honourfamily.beans.family.FamilyInvitedTutorBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 家庭--邀请讲师
 */
public class FamilyInvitedTutorP extends PresenterBase<FamilyInvitedTutorP.InvitedTutorView> {
    public FamilyInvitedTutorP(InvitedTutorView view) {
        super(view);
    }

    /**
     * 获取邀请讲师列表
     *
     * @param pageIndex          页码
     * @param groupId            群id
     * @param isShowLoadingView 是否显示加载界面
     */
    public void getFamilyInvitedTutor(final int pageIndex, String groupId, boolean isShowLoadingView) {
        // The full-screen loading view appears only when asked for. The same flag goes to
        // ListHttpCallback, so its handling matches what was shown here.
        if (isShowLoadingView) {
            getView().showLoadingView("");
        }
        // pageIndex is final so the callback hands back exactly the page it asked for, e.g. page 2
        // arrives tagged with 2 even if another request was started meanwhile.
        NetworkUtils.getNetworkUtils().getFamilyInvitedTutor(String.valueOf(pageIndex), groupId, new ListHttpCallback<FamilyInvitedTutorBean>(getView(), isShowLoadingView) {
            @Override
            public void handleListResult(List<FamilyInvitedTutorBean> datas) {
                getView().setGroupType(datas, pageIndex);
            }
        });
    }

    /**
     * 邀请讲师
     *
     * @param uid     用户Id
     * @param type    类型
     * @param groupId 群id
     * @param member  成员
     */
    public void setGroupMember(String uid, String type, String groupId, String member) {
        // This class adds no failure handling here, so the view learns nothing when an invitation
        // fails.
        NetworkUtils.getNetworkUtils().getGroupMember(uid, type, groupId, member, new HttpBack<String>() {
            @Override
            public void onSuccess(String s) {
                getView().setGroupMember(s);
            }
        });
    }

    public interface InvitedTutorView extends BaseListView2 {
        /**
         * 邀请讲师列表
         *
         * @param datas     邀请讲师列表
         * @param pageIndex 页码
         */
        void setGroupType(List<FamilyInvitedTutorBean> datas, int pageIndex);

        /**
         * 邀请讲师成功
         *
         * @param s 返回结果
         */
        void setGroupMember(String s);
    }


}
