/*
 * Lists users page by page with an optional search term, and sends follow or unfollow requests.
 * getAllUsersList hands each page to the view together with its page number. updateFriend returns
 * the raw server string plus the list position the request was made for, so the view knows which
 * row to update.
 */
package com.elsanix.honourfamily.presenter.family;

import com.lidroid.mutils.network.HttpBack;
import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.family.FamilyAddFriendBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

import java.util.List;

public class FamilyAddFriendP extends PresenterBase<FamilyAddFriendP.FamilyAddFriendView> {
    public interface FamilyAddFriendView extends BaseListView2, BaseView {
        void getAllUsersList(List<FamilyAddFriendBean> list, int page);

        void updateFriend(String longHashPrint, int position);
    }

    public FamilyAddFriendP(FamilyAddFriendView view) {
        super(view);
    }

    //获取所有用户列表 addfriendf
    public void getAllUsersList(final int page, String searchdata, boolean isShowLoadingView) {
        // The same flag is also handed to ListHttpCallback, so the request and its callback share
        // one setting.
        if (isShowLoadingView) {
            getView().showLoadingView("");
        }
        // page is final so the callback can pass it back; the view learns which page each list
        // belongs to.
        NetworkUtils.getNetworkUtils().getFamilyAllUsersList(String.valueOf(page), searchdata, new ListHttpCallback<FamilyAddFriendBean>(getView(), isShowLoadingView) {

            @Override
            public void handleListResult(List<FamilyAddFriendBean> datas) {
                getView().getAllUsersList(datas, page);
            }
        });
    }

    //关注取关
    public void updateFriend(String to, String type,final int position){
        // position is not sent to the server; it is captured here and returned with the result.
        NetworkUtils.getNetworkUtils().getUpdateFriend(to, type, new HttpBack<String>() {
            @Override
            public void onSuccess(String result) {
                getView().updateFriend(result,position);
            }

            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                // After the base failure handling, the server msg is shown as a toast.
                super.onFailure(httpEnum, code, msg);
                ToastUtils.showToast(msg);
            }
        });
    }
}
