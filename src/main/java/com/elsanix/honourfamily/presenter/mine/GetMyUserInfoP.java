/*
 * Fetches user info for a view: getMyUserInfoView calls getUserInfo with user id, mineId, type and
 * page, and passes the GetUserInfoBean with the page to setMyUserInfoView. Unlike the other
 * presenters here it shows no progress dialog, and its callbacks skip the base onSuccess and
 * onFailure handling, so none of that handling runs.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.mine.GetUserInfoBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

public class GetMyUserInfoP extends PresenterBase<GetMyUserInfoP.getMyUserInfoView> {
    public GetMyUserInfoP(getMyUserInfoView view) {
        super(view);
    }

    /**
     * The argument order changes at the call: page is third here but last in getUserInfo, after
     * isType.
     */
    public void getMyUserInfoView(String userId,String mineId,int page,String isType){
        NetworkUtils.getNetworkUtils().getUserInfo(userId,mineId,isType,String.valueOf(page), new CommonHttpCallback<GetUserInfoBean>(getView()) {
            @Override
            public void onSuccess(GetUserInfoBean result) {
                getView().setMyUserInfoView(result,page);
            }
            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    public interface getMyUserInfoView extends BaseView {
        void setMyUserInfoView(GetUserInfoBean datas, int page);
    }
}
