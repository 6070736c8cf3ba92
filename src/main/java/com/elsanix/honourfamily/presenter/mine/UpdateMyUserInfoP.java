/*
 * Updates a user's profile on the server, either all profile fields or only the two withdrawal
 * accounts. Both overloads open a loading dialog, send one request and deliver the raw response
 * through the same setupdateMyUserInfoView callback. The view therefore cannot tell from that
 * callback alone which update finished. Failures run the base handler and then show the server
 * message as a toast.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

//我的资料
public class UpdateMyUserInfoP extends PresenterBase<UpdateMyUserInfoP.updateMyUserInfoView> {

    public interface updateMyUserInfoView extends BaseView {
        void setupdateMyUserInfoView(String s);
    }

    public UpdateMyUserInfoP(updateMyUserInfoView updateMyUserInfoView) {
        super(updateMyUserInfoView);
    }

    public void updateMyUserInfo(String uid, String nickname, String sex, String sign,
                                 String userIcon, String wxAccount, String zfbAccount) {
        getView().showLoadingProgressDialog("");
        // Nickname, sex, sign, icon and both account fields travel together in one updateUserInfo
        // request.
        NetworkUtils.getNetworkUtils().updateUserInfo(uid, nickname, sex, sign,
                userIcon, wxAccount, zfbAccount, new CommonHttpCallback<String>(getView()) {
                    @Override
                    public void onSuccess(String s) {
                        // The base onSuccess runs before the view receives the response string.
                        super.onSuccess(s);
                        getView().setupdateMyUserInfoView(s);

                    }

                    @Override
                    public void onFailure(HttpEnum httpEnum, String code, String msg) {
                        super.onFailure(httpEnum, code, msg);
                        ToastUtils.showToast(msg);
                    }
                });
    }
    //修改发提现账户

    public void updateMyUserInfo(String uid, String wxAccount, String zfbAccount) {
        // This three-argument overload calls updateAccount instead of updateUserInfo, sending only
        // wxAccount and zfbAccount. Its success still reaches the same view method as the full
        // update.
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().updateAccount(uid, wxAccount, zfbAccount, new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                getView().setupdateMyUserInfoView(s);

            }

            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                ToastUtils.showToast( msg);

            }
        });

    }

}
