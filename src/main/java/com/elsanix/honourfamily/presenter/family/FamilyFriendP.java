/*
 * Loads the user's friends either page by page or through a search. Each result goes to its own
 * view method, so the view can tell a browse result from a search result. Both calls optionally
 * show a loading view and pass the same flag to ListHttpCallback; neither returns a page number.
 */
package com.elsanix.honourfamily.presenter.family;

import com.elsanix.honourfamily.beans.family.FamilyMyFriendListBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

public class FamilyFriendP extends PresenterBase<FamilyFriendP.FamilyFriendView> {
    public interface FamilyFriendView extends BaseListView2 {
        void getMyFriend(List<FamilyMyFriendListBean> list);

        void getFamilySearchFriends(List<FamilyMyFriendListBean> list);
    }

    public FamilyFriendP(FamilyFriendView view) {
        super(view);
    }

    //获取好友列表
    public void getMyFriend(final int page, int lines, boolean isShowLoadingView) {
        if (isShowLoadingView) {
            getView().showLoadingView("");
        }
        // page and lines are sent as strings, e.g. 1 and 10 become "1" and "10".
        NetworkUtils.getNetworkUtils().getMyFriend(String.valueOf(page),String.valueOf(lines), new ListHttpCallback<FamilyMyFriendListBean>(getView(), isShowLoadingView) {

            @Override
            public void handleListResult(List<FamilyMyFriendListBean> datas) {
                getView().getMyFriend(datas);
            }
        });
    }

    //搜索好友
    public void getFamilySearchFriends(String from, boolean isShowLoadingView){
        if (isShowLoadingView){
            getView().showLoadingView("");
        }
        // from is passed as given, and no page number is sent with this search request.
        NetworkUtils.getNetworkUtils().getFamilySearchFriends(from, new ListHttpCallback<FamilyMyFriendListBean>(getView(), isShowLoadingView) {
            @Override
            public void handleListResult(List<FamilyMyFriendListBean> datas) {
                getView().getFamilySearchFriends(datas);
            }
        });
    }
}
