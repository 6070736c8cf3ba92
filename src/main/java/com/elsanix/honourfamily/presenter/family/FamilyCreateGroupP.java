/*
 * Supports picking friends for a group. getMyFriend loads a page of the user's friends, and
 * setGroupMember sends the chosen members through the group-member request. The friend list
 * arrives without its page number, so the view must track which page it asked for. setGroupMember
 * shows a progress dialog, uses CommonHttpCallback, and on failure also toasts the server message.
 */
package com.elsanix.honourfamily.presenter.family;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.family.FamilyMyFriendListBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

import java.util.List;

public class FamilyCreateGroupP extends PresenterBase<FamilyCreateGroupP.FamilyCreateGroupView> {
    public interface FamilyCreateGroupView extends BaseListView2, BaseView{
        void getMyFriend(List<FamilyMyFriendListBean> list);
        void setGroupMember(String result);
    }
    public FamilyCreateGroupP(FamilyCreateGroupView view) {
        super(view);
    }

    //获取好友列表
    public void getMyFriend(final int page, int lines, boolean isShowLoadingView) {
        if (isShowLoadingView) {
            getView().showLoadingView("");
        }
        // page and lines are sent as decimal strings, e.g. page 2 with 20 lines becomes "2" and
        // "20".
        NetworkUtils.getNetworkUtils().getMyFriend(String.valueOf(page),String.valueOf(lines), new ListHttpCallback<FamilyMyFriendListBean>(getView(), isShowLoadingView) {

            @Override
            public void handleListResult(List<FamilyMyFriendListBean> datas) {
                getView().getMyFriend(datas);
            }
        });
    }

    //群聊添加群成员
    public void setGroupMember(String from, String m, String to, String member){
        // Raised before the request; the callback is built on the same view.
        getView().showLoadingProgressDialog("");

        NetworkUtils.getNetworkUtils().getGroupMember(from, m, to, member, new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String result) {
                // Base handling runs first, then the raw result string goes to the view.
                super.onSuccess(result);
                getView().setGroupMember(result);
            }

            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                // Runs after the base failure handling and shows the server msg as a toast.
                ToastUtils.showToast(msg);
            }
        });
    }
}
