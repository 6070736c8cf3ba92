/*
 * Gives an activity a paged list made of a MultiTypeAdapter and a pull-to-refresh layout.
 * setControlBasis checks that a subclass supplies a layout and at least one item binder, throwing
 * a RuntimeException otherwise. It then registers the binders and listens to the layout. Refresh
 * resets mPage to 1 and load-more increments it, and handlePageData replaces or appends the
 * returned rows. The BaseListView methods forward to the same layout.
 */
package com.elsanix.honourfamily.ui.base;

import android.support.v4.util.ArrayMap;
import android.view.View;

import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 添加列表功能
 */
public abstract class BaseListUI extends BaseUI implements BaseListView, MyRefreshLayoutListener {
    protected MultiTypeAdapter mAdapter;
    protected Items mItems;
    protected int mPage = 1;

    /**
     * 初始化显示 必须返回一个不为 null 的 MyRefreshLayout
     *
     * @return
     */
    protected abstract MyRefreshLayout getMyRefreshLayout();

    @Override
    protected void setControlBasis() {
        // getMyRefreshLayout is called again by every BaseListView method, so it must keep
        // returning the same non-null layout.
        if (getMyRefreshLayout() == null) {
            throw new RuntimeException("必须返回一个不为 null 的 MyRefreshLayout ");
        }
        mAdapter = new MultiTypeAdapter();
        mItems = new Items();
        mAdapter.setItems(mItems);
        // Each getItemViewBinderMap call builds a new map and runs initItemViewBinderMap again, so
        // an override can be called twice during setup and should only add entries.
        if (getItemViewBinderMap() == null) {
            throw new RuntimeException("必须重写 getItemViewbinderMap 方法");
        }
        for (Map.Entry<Class, ItemViewBinder> classItemViewBinderEntry : getItemViewBinderMap().entrySet()) {
            mAdapter.register(classItemViewBinderEntry.getKey(), classItemViewBinderEntry.getValue());
        }
        getMyRefreshLayout().setMyRefreshLayoutListener(this);
    }

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void netWork() {

    }

    @Override
    public void setRefreshComplete() {
        getMyRefreshLayout().refreshComplete();
    }

    @Override
    public void setLoadMoreComplete() {
        getMyRefreshLayout().loadMoreComplete();
    }

    @Override
    public void setIsCouldLoadMore(boolean isCouldLoadMore) {
        getMyRefreshLayout().setIsLoadingMoreEnabled(isCouldLoadMore);
    }

    @Override
    public boolean getIsLoadingMore() {
        return getMyRefreshLayout().isLoadingMore();
    }

    @Override
    public void onRefresh(View mRefreshHeader) {
        // Only the counter changes; no data is requested here.
        mPage = 1;
    }

    @Override
    public void onLoadMore(View mLoadMoreFooter) {
        // Example: from a fresh start, two load-more calls take mPage from 1 to 3.
        mPage++;
    }

    /**
     * 处理网络请求返回的List类型的数据
     *
     * @param page
     * @param datas
     */
    protected void handlePageData(int page, List datas) {
        // Example: page 1 with 10 rows leaves 10 items; a following page 2 with 8 rows appends
        // them for 18.
        if (page == 1) {
            // 下拉刷新，或者获取到的是第一页面数据，则先清空
            mItems.clear();
        }
        // 加入数据
        mItems.addAll(datas);
        // 刷新数据适配器
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取 ItemViewbinder map
     *
     * @return
     */
    protected ArrayMap<Class, ItemViewBinder> getItemViewBinderMap() {
        ArrayMap<Class, ItemViewBinder> itemViewBinderMap = new ArrayMap<>();
        initItemViewBinderMap(itemViewBinderMap);
        // An empty map is returned as null so that setControlBasis can detect a subclass that
        // registered no binders.
        return itemViewBinderMap.isEmpty() ? null : itemViewBinderMap;
    }

    /**
     * 初始化 ItemViewbinder map
     *
     * @param itemViewBinderMap
     */
    protected void initItemViewBinderMap(ArrayMap<Class, ItemViewBinder> itemViewBinderMap) {

    }
}
