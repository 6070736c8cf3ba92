/*
 * Serves a group chat screen with three independent requests: updating a group's settings, loading
 * a group's details by id, and a red-packet request. Each uses a plain HttpBack that overrides
 * only onSuccess and forwards the server result to the matching ChatView method. No loading dialog
 * is shown, and failures do not reach the view.
 */
package com.elsanix.honourfamily.presenter.family;

import com.lidroid.mutils.network.HttpBack;
import com.elsanix.honourfamily.beans.family.FamilyGetGroupByGidBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.utils.NetworkUtils;

public class FamilyChatP extends PresenterBase<FamilyChatP.ChatView> {
    public interface ChatView extends BaseView {
        void updateGroups(String longHashPrint);
        void getGroupMes(FamilyGetGroupByGidBean groupByGidBean);

        void getAndSendRedPacket(String longHashPrint);

    }

    public FamilyChatP(ChatView view) {
        super(view);
    }

    //修改可见范围
    public void getFamilyUpdateGroups(String from, String type, String name, String summary, String authority, String type1,
                                String id) {
        // Arguments go to NetworkUtils in this order: type, name, summary, authority, type1, id.
        // The reply string reaches updateGroups unparsed.
        NetworkUtils.getNetworkUtils().setFamilyUpdateGroups(type, name, summary, authority,
                type1, id, new HttpBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        getView().updateGroups(result);
                    }
                });
    }


    //加入群详情
    public void getFamilyGroupByGid(String geId){
        // The parsed FamilyGetGroupByGidBean goes straight to getGroupMes.
        NetworkUtils.getNetworkUtils().getFamilyGroupByGid(geId, new HttpBack<FamilyGetGroupByGidBean>() {
            @Override
            public void onSuccess(FamilyGetGroupByGidBean result) {
                getView().getGroupMes(result);
            }
        });
    }

    public void getAndSendRedPacket(String from, String type){
        // from and type are forwarded as given; the raw result string goes to the view.
        NetworkUtils.getNetworkUtils().getAndSendRedPacket(from, type, new HttpBack<String>() {
            @Override
            public void onSuccess(String result) {
                getView().getAndSendRedPacket(result);
            }
        });
    }
}
