/*
 * List-screen version of CommonCallback. On success it ends both refresh and load-more and hides
 * the loading view instead of the progress dialog. On failure it treats MESSG as an empty result
 * and leaves the other kinds to the parent's error handling.
 */
package com.elsanix.honourfamily.ui.base.callback;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseListView;

import java.util.List;

/**
 * 列表回调
 */

public class CommonListCallback<T> extends CommonCallback<T> {
    private BaseListView mBaseListView;
    private boolean mIsShowLoadingView;

    public CommonListCallback(BaseListView baseView, boolean isShowLoadingView) {
        super(baseView);
        this.mBaseListView = baseView;
        this.mIsShowLoadingView = isShowLoadingView;
    }

    @Override
    public void onSuccess(T resq) {
        setComplete();
        mBaseListView.hideLoadingView();
    }

    @Override
    public void onSuccess(List<T> resq) {
        setComplete();
        mBaseListView.hideLoadingView();
    }

    @Override
    public void onFailure(HttpEnum httpEnum, String code, String msg) {
        // One second later, refresh and load-more are ended and load-more is switched off, so a
        // failed page stops further paging until something enables it again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setComplete();
                mBaseListView.setIsCouldLoadMore(false);
            }
        }, 1000);

        if (httpEnum == HttpEnum.MESSG) {
            // The empty view is skipped while loading more, so a later page that answers MESSG
            // keeps the items already shown.
            if (mIsShowLoadingView && !mBaseListView.getIsLoadingMore()) {
                mBaseListView.showEmptyView(TextUtils.isEmpty(getEmptyListHint()) ? "\u6ca1\u6709\u6570\u636e" : getEmptyListHint());
            }
        } else {
            super.onFailure(httpEnum, code, msg);
        }
    }

    protected void setComplete() {
        mBaseListView.setRefreshComplete();
        mBaseListView.setLoadMoreComplete();

    }

    /**
     * Empty by default, which selects the built-in hint; subclasses return their own text to
     * replace it.
     */
    protected String getEmptyListHint() {
        return "";
    }
}
