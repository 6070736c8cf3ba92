/*
 * HttpBack adapter for list screens built on BaseListView2. Each success ends refresh and
 * load-more, hides the loading view, then passes the data to handleListResult or
 * handleObjectResult for subclasses to override. A failure schedules the same ending one second
 * later, disables load-more, and picks an empty, network or message error view. Unlike
 * CommonListCallback it never touches a progress dialog.
 */
package com.elsanix.honourfamily.ui.base.callback;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.mutils.network.HttpBack;
import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseListView2;

import java.util.List;

public class ListHttpCallback<T> extends HttpBack<T> {
    BaseListView2 mBaseListView;
    boolean mIsShowLoadingView;

    public ListHttpCallback(BaseListView2 listView, boolean isShowLoadingView) {
        this.mBaseListView = listView;
        this.mIsShowLoadingView = isShowLoadingView;
    }

    @Override
    public void onSuccess(List<T> list) {
        mBaseListView.refreshComplete();
        mBaseListView.loadMoreComplete();
        mBaseListView.hideLoadingView();
        handleListResult(list);
    }

    /**
     * Empty hook, called only after the list view's refresh and load-more states are ended, so an
     * override can fill the adapter directly.
     */
    public void handleListResult(List<T> list) {

    }

    @Override
    public void onSuccess(T t) {
        mBaseListView.refreshComplete();
        mBaseListView.loadMoreComplete();
        mBaseListView.hideLoadingView();
        handleObjectResult(t);
    }

    public void handleObjectResult(T t) {

    }

    @Override
    public void onHttpOver() {

    }

    @Override
    public void onHttpOver(List<String> rescodes) {
    }

    @Override
    public void onFailure(HttpEnum httpEnum, String code, String msg) {
        // The no-argument Handler binds to the looper of the thread running onFailure, so the
        // reset runs there one second after the error view below is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBaseListView.loadMoreComplete();
                mBaseListView.refreshComplete();
                mBaseListView.setIsLoadingMoreEnabled(false);
            }
        }, 1000);

        // MESSG means no data: the empty view shows whenever mIsShowLoadingView is set, even while
        // loading more. A blank getEmptyHint uses the built-in hint. NETWORK and ERROR share the
        // network error view, and other codes show msg.
        if (HttpEnum.MESSG == httpEnum) {
            if (mIsShowLoadingView) {
                mBaseListView.showEmptyView(TextUtils.isEmpty(getEmptyHint()) ? "\u6ca1\u6709\u6570\u636e" : getEmptyHint());
            }
        } else if (HttpEnum.NETWORK == httpEnum) {
            mBaseListView.showNetworErrorView();
        } else if (HttpEnum.ERROR == httpEnum) {
            mBaseListView.showNetworErrorView();
        } else {
            mBaseListView.showLoadingErrorView(msg);
        }
    }

    /**
     * Empty by default, which selects the built-in hint; subclasses return their own text.
     */
    protected String getEmptyHint() {
        return "";
    }
}
