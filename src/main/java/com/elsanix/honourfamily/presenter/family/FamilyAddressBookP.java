/*
 * Loads an address-book list for the given tel value, then lets the view follow contacts or invite
 * them. getAddressBook goes through ListHttpCallback. updateFriend and getFamilyInviteFriend each
 * send one request with a plain HttpBack and return the raw server string with the caller's list
 * position.
 */
package com.elsanix.honourfamily.presenter.family;

import com.lidroid.mutils.network.HttpBack;
import com.elsanix.honourfamily.beans.family.FamilyAddressBookBean;
import com.elsanix.honourfamily.ui.base.BaseListView2;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.ListHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

import java.util.List;

public class FamilyAddressBookP extends PresenterBase<FamilyAddressBookP.FamilyAddressBookView> {

    public interface FamilyAddressBookView extends BaseListView2 {
        void getAddressBook(List<FamilyAddressBookBean> list);

        void updateFriend(String longHashPrint, int position);

        void getFamilyInviteFriend(String longHashPrint, int position);
    }

    public FamilyAddressBookP(FamilyAddressBookView view) {
        super(view);
    }

    //通讯录
    public void getAddressBook(String tel,boolean isShowLoadingView) {
        // Loading view only when requested; the flag is also passed to the callback.
        if (isShowLoadingView) {
            getView().showLoadingView("");
        }
        NetworkUtils.getNetworkUtils().getAddressBookList(tel,new ListHttpCallback<FamilyAddressBookBean>(getView(), isShowLoadingView) {

            @Override
            public void handleListResult(List<FamilyAddressBookBean> datas) {
                getView().getAddressBook(datas);
            }
        });
    }

    //关注取关
    public void updateFriend(String to, String type,final int position){
        // Only onSuccess is overridden, so failures get HttpBack's default handling, with no toast
        // here and nothing sent to the view.
        NetworkUtils.getNetworkUtils().getUpdateFriend(to, type, new HttpBack<String>() {
            @Override
            public void onSuccess(String result) {
                getView().updateFriend(result,position);
            }
        });
    }

    //批量邀请好友
    public void getFamilyInviteFriend(String tel,final int position){
        // tel is passed through as given; position is captured only so the view knows which row
        // the reply is for.
        NetworkUtils.getNetworkUtils().getFamilyInviteFriend(tel, new HttpBack<String>() {
            @Override
            public void onSuccess(String result) {
                getView().getFamilyInviteFriend(result,position);
            }
        });
    }
}
