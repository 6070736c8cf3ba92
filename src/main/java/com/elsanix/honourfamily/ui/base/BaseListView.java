package com.elsanix.honourfamily.ui.base;

/**
 * 带有多项适配器和上下拉刷新的列表功能
 */
public interface BaseListView extends BaseView {

    /**
     * 设置刷新完成
     */
    void setRefreshComplete();

    /**
     * 设置加载更多数据完成
     */
    void setLoadMoreComplete();

    /**
     * 是否可以加载更多
     */
    void setIsCouldLoadMore(boolean isCouldLoadMore);

    /**
     * @return 是否正在加载更多
     */
    boolean getIsLoadingMore();

}
