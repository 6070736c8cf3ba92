/*
 * Reports a share so the server can update its count, then tells the ShareView whether that
 * worked. A progress dialog is shown first. Success and failure each map to their own view
 * callback.
 */
package com.elsanix.honourfamily.presenter.homepage;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;

public class SharePresenter extends PresenterBase<SharePresenter.ShareView> {


    public SharePresenter(ShareView view) {
        super(view);
    }

    public void recordShareCount(int liveId, int livetype) {
        getView().showLoadingProgressDialog("");
        // Both ids go as decimal strings, for example liveId 7 and livetype 2 become "7" and "2".
        NetworkUtils.getNetworkUtils().updateShareCount(String.valueOf(liveId), String.valueOf(livetype), new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                getView().setUpdateShareCountSuccessResult();
            }

            @Override
            protected void loadError(HttpEnum httpEnum, String msg, String message) {
                // Base error handling runs first, then the view's failure callback.
                super.loadError(httpEnum, msg, message);
                getView().setUpdateSahreCountFailResult();
            }
        });
    }

    public interface ShareView extends BaseView {
        void setUpdateShareCountSuccessResult();

        void setUpdateSahreCountFailResult();
    }

}
