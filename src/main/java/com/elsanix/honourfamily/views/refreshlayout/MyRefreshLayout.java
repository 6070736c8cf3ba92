/*
 * Wraps BGARefreshLayout so screens can hook pull-to-refresh and load-more through one
 * MyRefreshLayoutListener. Two flags gate the delegate: mIsLoadMore turns load-more on or off, and
 * mIsOnlyNeedRefresh keeps a refresh from switching load-more back on. Callers report the end of
 * each action with refreshComplete or loadMoreComplete.
 */
package com.elsanix.honourfamily.views.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 * 对自定义的下拉刷新封装
 */

public class MyRefreshLayout extends BGARefreshLayout {
    MyRefreshLayoutListener mListener;

    boolean mIsLoadMore = true; // 是否设置允许上拉加载更多 默认为允许

    boolean mIsOnlyNeedRefresh = false; // 是否 仅仅刷新

    public MyRefreshLayout(Context context) {
        super(context);
    }

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The refresh header and the delegate are set only here. Android calls onFinishInflate only
     * for views inflated from XML, so a layout built in code with the one-argument constructor
     * gets neither.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        setRefreshViewHolder(refreshViewHolder);

        setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // With no listener, the refresh returns before anything else, and the load-more
                // flag is left unchanged.
                if (null == mListener) return;
                // 如果当前不可上拉加载且不是仅刷新，那么刷新时重新允许上拉加载
                if (!mIsLoadMore && !mIsOnlyNeedRefresh) {
                    setIsLoadingMoreEnabled(true);
                }
                mListener.onRefresh(refreshLayout);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Returns false while load-more is disabled, and true otherwise, even when no
                // listener is set.
                if (!mIsLoadMore) {
                    return false;
                } else {
                    if (null == mListener) return true;
                    mListener.onLoadMore(refreshLayout);
                    return true;
                }
            }
        });
    }


    public void setMyRefreshLayoutListener(MyRefreshLayoutListener myRefreshLayoutListener) {
        mListener = myRefreshLayoutListener;
    }

    /**
     * 刷新加载完成
     */
    public void refreshComplete() {
        endRefreshing();
    }

    public void loadMoreComplete() {
        endLoadingMore();
    }

    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        mIsLoadMore = isLoadingMoreEnabled;
    }

    public void setIsOnlyNeedRefresh(boolean isOnlyNeedRefresh) {
        mIsOnlyNeedRefresh = isOnlyNeedRefresh;
    }
}
