/*
 * Asks the server for the current Android version information and hands the resulting
 * GetAndroidVersionBean to the view.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.mine.GetAndroidVersionBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

public class UpdateVersionP extends PresenterBase<UpdateVersionP.updateVersionView> {

    public interface updateVersionView extends BaseView {
        void setupdateVersionView(GetAndroidVersionBean getAndroidVersionBean);
    }

    public UpdateVersionP(updateVersionView view) {
        super(view);
    }

    public void getUpdateVersion() {
        // No loading dialog is shown here. Neither override calls super, so the base callback's
        // success and failure handling is bypassed. On failure the view receives no call, and only
        // a toast with the server message appears.
        NetworkUtils.getNetworkUtils().updateVersion(new CommonHttpCallback<GetAndroidVersionBean>(getView()) {

            @Override
            public void onSuccess(GetAndroidVersionBean result) {
                getView().setupdateVersionView(result);
            }

            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                ToastUtils.showToast(msg);

            }
        });
    }

}
