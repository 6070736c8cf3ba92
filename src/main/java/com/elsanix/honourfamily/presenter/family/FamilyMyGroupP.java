/*
 * Fetches the user's group chats and searches groups, handing each result to a MyGroupView as a
 * paged list. Both methods optionally show the loading view and pass the same flag to
 * ListHttpCallback. Results go to getMyGroup or getSearchGroup, so the view keeps the two lists
 * apart. Unlike the other list presenters here, neither method passes the page position back, so
 * the caller must keep track of it.
 */
package com.elsanix.honourfamily.presenter.family;

import com.elsanix.honourfamily.beans.family.FamilyMyGroupBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

/**
 * 家庭--我的群聊
 */
public class FamilyMyGroupP extends PresenterBase<FamilyMyGroupP.MyGroupView> {
    public FamilyMyGroupP(MyGroupView view) {
        super(view);
    }

    /**
     * 获取我的群聊信息
     *
     * @param start 起始页
     * @param limit 每页条数
     * @param isShowLoadingView 是否显示加载界面
     */
    public void getFamilyMyGroup(int start, int limit, boolean isShowLoadingView) {
        if (isShowLoadingView) {
            getView().showLoadingView("");
        }
        // Both numbers are sent as strings; start 1 with limit 20 is sent as "1" and "20".
        NetworkUtils.getNetworkUtils().getFamilyMyGroup(String.valueOf(start), String.valueOf(limit), new ListHttpCallback<FamilyMyGroupBean>(getView(), isShowLoadingView) {
            @Override
            public void handleListResult(List<FamilyMyGroupBean> datas) {
                getView().getMyGroup(datas);
            }
        });
    }

    /**
     * 搜索群
     *
     * @param content 搜索内容
     * @param pageIndex 页码
     * @param limit 每页条数
     * @param isShowLoadingView 是否显示加载界面
     */
    public void getFamilySearchGroup(String content, int pageIndex, int limit, boolean isShowLoadingView) {
        if (isShowLoadingView) {
            getView().showLoadingView("");
        }
        // The argument order differs from this method's own: page and limit come first and the
        // search text comes last.
        NetworkUtils.getNetworkUtils().getFamilySearchGroup(String.valueOf(pageIndex), String.valueOf(limit), content, new ListHttpCallback<FamilyMyGroupBean>(getView(), isShowLoadingView) {
            @Override
            public void handleListResult(List<FamilyMyGroupBean> datas) {
                getView().getSearchGroup(datas);
            }
        });
    }


    /**
     * Both methods receive successful lists only; errors are left to ListHttpCallback.
     */
    public interface MyGroupView extends BaseListView2 {
        /**
         * 我的群聊
         *
         * @param datas 群聊信息
         */
        void getMyGroup(List<FamilyMyGroupBean> datas);

        /**
         * 搜索群
         *
         * @param datas 群聊信息
         */
        void getSearchGroup(List<FamilyMyGroupBean> datas);
    }
}
