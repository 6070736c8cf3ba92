/*
 * Simpler HttpBack base for screens that handle errors themselves. Both success paths only hide
 * the progress dialog, while onFailure hides it, toasts on NETWORK, then hands every failure to
 * the loadError hook.
 */
package com.elsanix.honourfamily.ui.base.callback;

import com.lidroid.mutils.network.HttpBack;
import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.utils.ToastUtils;

import java.util.List;

public class CommonHttpCallback<T> extends HttpBack<T> {

    private BaseView baseView;

    public CommonHttpCallback(BaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void onFailure(HttpEnum exception, String error, String message) {
        baseView.hideLoadingProgressDialog();
        if (HttpEnum.NETWORK == exception) {
            ToastUtils.showNoNetWorkToast();
        } else if (HttpEnum.MESSG == exception) {
        }
        // Runs for every failure kind, NETWORK included, so a subclass overriding loadError sees
        // all errors after the dialog is gone.
        loadError(exception, error, message);
    }

    protected void loadError(HttpEnum exception, String error, String message) {
    }

    protected String getLoadingErrorHint(String message) {
        return message;
    }

    @Override
    public void onSuccess(List<T> resq) {
        baseView.hideLoadingProgressDialog();
    }

    @Override
    public void onSuccess(T resq) {
        baseView.hideLoadingProgressDialog();
    }
}
