/*
 * Builds a lazily loaded fragment that shows a paged list through a MultiTypeAdapter and a
 * pull-to-refresh layout. initViewsAndEvents creates the adapter over one Items list, registers
 * the item binders a subclass adds in initItemViewBinderMap, and makes the fragment the layout's
 * listener. Pull-to-refresh resets the page counter and load-more advances it, and results come
 * back through handlePageData. The BaseListView methods forward to the layout returned by
 * getMyRefreshLayout.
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
 * 带有MultiTypeAdapter和myRefreshLayout的fragment
 */
public abstract class BaseListFragment extends BaseLazyFragment implements BaseListView, MyRefreshLayoutListener {
    protected MultiTypeAdapter mAdapter;
    protected Items mItems;
    /**
     * Page counter, starting at 1 for the first page; onRefresh and onLoadMore change it.
     */
    protected int mPage = 1;

    protected abstract MyRefreshLayout getMyRefreshLayout();

    @Override
    protected void initViewsAndEvents() {
        mAdapter = new MultiTypeAdapter();
        mItems = new Items();
        // Later changes are made on mItems and then announced with notifyDataSetChanged, so this
        // list is what the adapter shows.
        mAdapter.setItems(mItems);
        for (Map.Entry<Class, ItemViewBinder> classItemViewBinderEntry : getItemViewBinderMap().entrySet()) {
            mAdapter.register(classItemViewBinderEntry.getKey(), classItemViewBinderEntry.getValue());
        }
        getMyRefreshLayout().setMyRefreshLayoutListener(this);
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
        // Only the counter is reset here; no data is requested.
        mPage = 1;
    }

    @Override
    public void onLoadMore(View mLoadMoreFooter) {
        // Example: after two load-more calls from a fresh start, mPage goes 1, 2, 3.
        mPage++;
    }

    /**
     * 获取 ItemViewbinder map
     *
     * @return
     */
    protected ArrayMap<Class, ItemViewBinder> getItemViewBinderMap() {
        // Each call builds a new map, so any binders must be added in initItemViewBinderMap.
        ArrayMap<Class, ItemViewBinder> itemViewBinderMap = new ArrayMap<>();
        initItemViewBinderMap(itemViewBinderMap);
        return itemViewBinderMap;
    }

    /**
     * 初始化 ItemViewbinder map
     *
     * @param itemViewBinderMap
     */
    protected void initItemViewBinderMap(ArrayMap<Class, ItemViewBinder> itemViewBinderMap) {

    }

    /**
     * 处理网络请求返回的List类型的数据
     *
     * @param page
     * @param datas
     */
    protected void handlePageData(int page, List datas) {
        // Example: page 1 with 10 rows leaves 10 items; a following page 2 with 10 rows appends
        // them for 20. Any page other than 1 appends.
        if (page == 1) {
            // 下拉刷新，或者获取到的是第一页面数据，则先清空
            mItems.clear();
        }
        // 加入数据
        mItems.addAll(datas);
        // 刷新数据适配器
        mAdapter.notifyDataSetChanged();

    }

}
