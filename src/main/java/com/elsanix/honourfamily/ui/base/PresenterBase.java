/*
 * Holds a view of type T and turns HTTP failure kinds into that view's error, empty or
 * network-error screens.
 */
package com.elsanix.honourfamily.ui.base;

import com.lidroid.mutils.network.HttpEnum;

/**
 * Presenter基类
 */
public class PresenterBase<T extends BaseView> {

    protected T mView;

    public PresenterBase(T iMainView) {
        setView(iMainView);
    }

    /**
     * NETWORK and ERROR both show the network error view. ANALYSIS passes the enum name as the
     * message. MESSG shows the empty view and NULL shows a data error. Any other value leaves the
     * view unchanged.
     */
    public void handleFailure(HttpEnum httpEnum, String message) {
        if (HttpEnum.NETWORK == httpEnum) {
            mView.showNetworErrorView();
        } else if (HttpEnum.ERROR == httpEnum) {
            mView.showNetworErrorView();
        } else if (HttpEnum.ANALYSIS == httpEnum) {
            mView.showLoadingErrorView(httpEnum.name());
        } else if (HttpEnum.MESSG == httpEnum) {
            mView.showEmptyView("没有数据");
        } else if (HttpEnum.NULL == httpEnum) {
            mView.showLoadingErrorView("返回数据异常");
        }
    }

    protected void setView(T iMainView) {
        mView = iMainView;
    }

    protected T getView() {
        return mView;
    }

}
