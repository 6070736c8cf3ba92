/*
 * Declares view callbacks for ending a refresh, ending load-more and enabling further loading.
 */
package com.elsanix.honourfamily.ui.base;

public interface BaseListView2 extends BaseView{

    /**
     * 结束刷新
     */
    public void refreshComplete();

    /**
     * 加载更多
     */
    public void loadMoreComplete();

    /**
     * 是否有更多
     */
    public void setIsLoadingMoreEnabled(boolean b);
}
