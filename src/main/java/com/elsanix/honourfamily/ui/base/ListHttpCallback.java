/*
 * Callback for list requests. On success it ends the list's refresh and load-more states, hides
 * the loading view, and passes the data to handleListResult or handleObjectResult for subclasses
 * to fill in. On failure it picks a placeholder page by failure type. One second later it ends
 * refresh and load-more and turns off further loading.
 */
package com.elsanix.honourfamily.ui.base;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.mutils.network.HttpBack;
import com.lidroid.mutils.network.HttpEnum;

import java.util.List;

/**
 * 列表请求的回调，根据结果更新列表的刷新、加载更多和提示页面
 */
public class ListHttpCallback<T> extends HttpBack<T> {
    BaseListView mBaseListView;
    /**
     * 是否展示空白页（展示--显示空数据提示）
     */
    boolean mIsShowLoadingView;

    public ListHttpCallback(BaseListView listView, boolean isShowLoadingView) {
        mBaseListView = listView;
        mIsShowLoadingView = isShowLoadingView;
    }

    public void handleListResult(List<T> datas) {

    }

    public void handleObjectResult(T data) {
        //不做处理
    }

    @Override
    public void onSuccess(List<T> list) {
        mBaseListView.setRefreshComplete();
        mBaseListView.setLoadMoreComplete();
        mBaseListView.hideLoadingView();
        handleListResult(list);
    }

    @Override
    public void onSuccess(T result) {
        mBaseListView.setRefreshComplete();
        mBaseListView.setLoadMoreComplete();
        mBaseListView.hideLoadingView();
        handleObjectResult(result);
    }

    @Override
    public void onHttpOver() {

    }

    @Override
    public void onHttpOver(List<String> listHttp) {

    }

    @Override
    public void onFailure(HttpEnum httpEnum, String code, String msg) {
        // new Handler() binds to the calling thread's looper, so failures must arrive on a looper
        // thread. The null check guards only this delayed run, not the direct calls below.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBaseListView != null) {
                    mBaseListView.setRefreshComplete();
                    mBaseListView.setLoadMoreComplete();
                    mBaseListView.setIsCouldLoadMore(false);
                }
            }
        }, 1000);
        if (HttpEnum.MESSG == httpEnum) {
            // With mIsShowLoadingView false, a MESSG failure leaves the page as it was. Otherwise
            // an empty getEmptyHint falls back to the default text.
            if (mIsShowLoadingView)
                mBaseListView.showEmptyView(TextUtils.isEmpty(getEmptyHint()) ? "没有数据" : getEmptyHint());
        } else if (HttpEnum.NETWORK == httpEnum) {
            mBaseListView.showNetworErrorView();
        } else if (HttpEnum.ERROR == httpEnum) {
            mBaseListView.showNetworErrorView();
        } else if (HttpEnum.ANALYSIS == httpEnum) {
            // For ANALYSIS, the enum constant's own name becomes the error text shown.
            mBaseListView.showLoadingErrorView(httpEnum.name());
        } else if (HttpEnum.NULL == httpEnum) {
            mBaseListView.showLoadingErrorView("返回数据异常");
        }
    }

    /**
     * Subclasses override this to set the empty-page text; returning empty selects the built-in
     * message.
     */
    protected String getEmptyHint() {
        return "";
    }


}
