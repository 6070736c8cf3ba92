/*
 * Submits id and pid through NetworkUtils.getMyFreeBack and gives the server's reply string to
 * setMyFreeBackView. A loading dialog opens first, and the CommonHttpCallback is built with that
 * same view. On failure the base handler runs and then the message is toasted.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

/**
 * 我的反馈
 */
public class GetMyFreeBack extends PresenterBase<GetMyFreeBack.GetMyFreeBackView> {
    public GetMyFreeBack(GetMyFreeBackView view) {
        super(view);
    }

    /**
     * getPutMyOrder is the only entry point, and it issues the getMyFreeBack request with both
     * arguments unchanged.
     */
    public void getPutMyOrder(String id, String pid){
        getView().showLoadingProgressDialog("");
        NetworkUtils.getNetworkUtils().getMyFreeBack(id, pid, new CommonHttpCallback<String>(getView()){

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                getView().setMyFreeBackView(s);
            }

            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                ToastUtils.showToast(msg);
            }
        });
    }
    public interface GetMyFreeBackView extends BaseView {
        void setMyFreeBackView(String s);
    }
}
