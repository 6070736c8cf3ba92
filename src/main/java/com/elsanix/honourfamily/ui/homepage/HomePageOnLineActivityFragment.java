/*
 * List page for the text-style notices under the home activity tab. It requests nothing itself:
 * pull-to-refresh and load-more post string events on the EventBus and leave the request to
 * whoever subscribes. Results come back through refreshData and loadMoreData, which pass mode 1 or
 * 2 to BaseListFragment.handlePageData. Its RecyclerView is exposed to ScrollableHelper as the
 * scrolling view.
 */
package com.elsanix.honourfamily.ui.homepage;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.ui.base.BaseListFragment;
import com.elsanix.honourfamily.views.mutiltype.homepage.TextActivityItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.scrollablelayout.ScrollableHelper;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页 - 活动 - 直播预告列表。数据由 HomePageActivityFragment 请求后交给 refreshData / loadMoreData
 */
public class HomePageOnLineActivityFragment extends BaseListFragment implements ScrollableHelper.ScrollableContainer {

    /**
     * Filled by the base ViewUtils.inject before initViewsAndEvents runs.
     */
    @ViewInject(R.id.rl_home_page_online_activity)
    MyRefreshLayout rl_home_page_online_activity;
    @ViewInject(R.id.rv_home_page_online_activity)
    RecyclerView rv_home_page_online_activity;

    /**
     * The visibility callbacks are empty because this page loads nothing on its own.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // mAdapter belongs to BaseListFragment and is attached only after the base initialisation
        // has run.
        super.initViewsAndEvents();
        rv_home_page_online_activity.setLayoutManager(new LinearLayoutManager(mContext));
        rv_home_page_online_activity.setAdapter(mAdapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_page_online_activity;
    }

    /**
     * The arguments bundle is empty; the page takes no parameters.
     */
    public static HomePageOnLineActivityFragment newInstance() {
        Bundle args = new Bundle();
        HomePageOnLineActivityFragment fragment = new HomePageOnLineActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 首次加载和下拉刷新：替换列表
     */
    public void refreshData(List<HomePageRecommendBean.NoticeBean> datas) {
        // The list goes unchanged to handlePageData with mode 1. loadMoreData takes a raw List, so
        // only this method checks the element type.
        handlePageData(1, datas);
    }

    /**
     * 加载更多：追加到列表后面
     */
    public void loadMoreData(List datas) {
        handlePageData(2, datas);
    }

    @Override
    public void onRefresh(View view) {
        super.onRefresh(view);
        // Posts the shared refresh string, the same one the image-notice list posts, so one
        // subscriber serves both pages.
        EventBus.getDefault().post("constant_event_refresh");
    }

    @Override
    public void onLoadMore(View view) {
        super.onLoadMore(view);
        // The load-more string is specific to this list, so the subscriber knows which page to
        // extend.
        EventBus.getDefault().post("constant_event_home_page_online_activity_load_more");
    }

    @Override
    protected MyRefreshLayout getMyRefreshLayout() {
        // Hands the base class the layout whose pull and load gestures drive onRefresh and
        // onLoadMore.
        return rl_home_page_online_activity;
    }

    @Override
    public View getScrollableView() {
        // Returned to ScrollableHelper as this page's scrolling view.
        return rv_home_page_online_activity;
    }

    @Override
    protected void initItemViewBinderMap(ArrayMap<Class, ItemViewBinder> itemViewBinderMap) {
        // 直播预告（type 1）用文字样式
        itemViewBinderMap.put(HomePageRecommendBean.NoticeBean.class, new TextActivityItemViewBinder());
    }
}
