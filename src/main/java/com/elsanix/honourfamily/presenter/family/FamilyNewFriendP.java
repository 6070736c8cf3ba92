/*
 * Shows incoming friend requests page by page and accepts or declines them. The list call passes
 * pageIndex back to the view with each page. getUpdateFriend captures the row position and the
 * agree flag, so that when the server replies the view can update the exact row that was acted on.
 * The decision request uses a bare HttpBack, so it shows no loading UI and reports only success.
 */
package com.elsanix.honourfamily.presenter.family;

import com.lidroid.mutils.network.HttpBack;
import com.elsanix.honourfamily.beans.family.FamilyFriendNewBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 家庭--新的朋友
 */
public class FamilyNewFriendP extends PresenterBase<FamilyNewFriendP.FamilyNewFriendView> {
    public FamilyNewFriendP(FamilyNewFriendView view) {
        super(view);
    }

    /**
     * 获取新的朋友列表
     *
     * @param pageIndex         页码
     * @param isShowLoadingView 是否显示加载界面
     */
    public void getFamilyNewFriend(final int pageIndex, boolean isShowLoadingView) {
        if (isShowLoadingView) {
            getView().showLoadingView("");
        }
        // pageIndex is final so that each page reaches the view tagged with the index that was
        // requested.
        NetworkUtils.getNetworkUtils().getFamilyNewFriend(String.valueOf(pageIndex), new ListHttpCallback<FamilyFriendNewBean>(getView(), isShowLoadingView) {
            @Override
            public void handleListResult(List<FamilyFriendNewBean> datas) {
                getView().getFamilyNewFriend(datas, pageIndex);
            }
        });
    }

    /**
     * 处理好友申请
     *
     * @param type     类型
     * @param imId     申请人id
     * @param position 申请列表第几个
     * @param agree    是否接受申请
     */
    public void getUpdateFriend(String type, String imId, final int position, final String agree) {
        // Only type and imId are sent; position and agree stay in the closure and come back with
        // the reply, so they must match the row being handled.
        NetworkUtils.getNetworkUtils().getUpdateFriend(type, imId, new HttpBack<String>() {
            @Override
            public void onSuccess(String s) {
                getView().getUpdateFriend(s, position, agree);
            }
        });
    }

    /**
     * Extends both base view types, so the same view can be passed to ListHttpCallback and used
     * wherever a BaseView is expected.
     */
    public interface FamilyNewFriendView extends BaseListView2, BaseView {

        /**
         * 新的朋友列表
         *
         * @param datas 朋友列表
         * @param pageIndex 页码
         */
        void getFamilyNewFriend(List<FamilyFriendNewBean> datas, int pageIndex);

        /**
         * 处理好友申请回调
         *
         * @param s        返回结果
         * @param position 申请列表第几个
         * @param agree   是否接受申请
         */
        void getUpdateFriend(String s, int position, String agree);

    }

}
