/*
 * Base HTTP callback that ties a request to a BaseView. Every success or failure first hides the
 * loading progress dialog, and a failure then picks an error display by its kind.
 */
package com.elsanix.honourfamily.ui.base.callback;

import com.lidroid.mutils.network.HttpBack;
import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.utils.ToastUtils;

import java.util.List;

public class CommonCallback<T> extends HttpBack<T> {
    /**
     * All handlers dereference this view, so it must be non-null by the time the request finishes;
     * setBaseView can replace it.
     */
    protected BaseView mBaseView;

    public CommonCallback(BaseView baseView) {
        this.mBaseView = baseView;
    }

    public BaseView getBaseView() {
        return this.mBaseView;
    }

    /**
     * Returns this, so the swap can be chained onto the callback expression.
     */
    public CommonCallback setBaseView(BaseView baseView) {
        this.mBaseView = baseView;
        return this;
    }

    @Override
    public void onSuccess(T resq) {
        this.mBaseView.hideLoadingProgressDialog();
    }

    @Override
    public void onSuccess(List<T> resq) {
        this.mBaseView.hideLoadingProgressDialog();
    }

    @Override
    public void onHttpOver() {

    }

    @Override
    public void onFailure(HttpEnum httpEnum, String code, String msg) {
        this.mBaseView.hideLoadingProgressDialog();
        // NETWORK and ERROR both show the network error view, and every other kind passes msg to
        // the loading error view.
        if(HttpEnum.NETWORK == httpEnum || HttpEnum.ERROR ==httpEnum){
            this.mBaseView.showNetworErrorView();
        }else{
            if(HttpEnum.ERROR == httpEnum){
                ToastUtils.showToast(msg);
            }else{
                this.mBaseView.showLoadingErrorView(msg);
            }
        }
    }
}
