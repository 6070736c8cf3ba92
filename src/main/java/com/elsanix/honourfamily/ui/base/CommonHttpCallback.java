/*
 * Base request callback that hides the view's loading dialog on every success or failure. On
 * failure it also shows a no-network toast for network errors, then passes every failure to
 * loadError for subclasses to handle.
 */
package com.elsanix.honourfamily.ui.base;

import com.lidroid.mutils.network.HttpBack;
import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.utils.ToastUtils;

import java.util.List;

public class CommonHttpCallback<T> extends HttpBack<T> {
    private BaseView baseView;

    public CommonHttpCallback(BaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void onFailure(HttpEnum httpEnum, String code, String msg) {
        baseView.hideLoadingProgressDialog();
        // A MESSG failure shows nothing here, but it still reaches loadError below like every
        // other failure type.
        if (HttpEnum.NETWORK == httpEnum) {
            ToastUtils.showNoNetWorkToast();
        } else if (HttpEnum.MESSG == httpEnum) {
        }
        loadError(httpEnum, code, msg);
    }

    @Override
    public void onSuccess(T result) {
        baseView.hideLoadingProgressDialog();
    }

    @Override
    public void onSuccess(List<T> list) {
        baseView.hideLoadingProgressDialog();
    }

    protected String getLoadingErrorHint(String msg) {
        return "";
    }

    /**
     * 请求失败
     *
     * @param httpEnum
     * @param code
     * @param msg
     */
    protected void loadError(HttpEnum httpEnum, String code, String msg) {
    }
}
