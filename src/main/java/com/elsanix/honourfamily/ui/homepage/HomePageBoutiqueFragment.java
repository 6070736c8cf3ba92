/*
 * Lists a home-page tab as a banner row followed by video items, in a RecyclerView with
 * pull-to-refresh and load-more. The first time the tab is shown, it asks HomePagePresenter for
 * the page, and setHomePageData rebuilds the list from the result. Refresh repeats that request.
 * Load-more asks HomePageLoadMorePresenter for more videos, which the List overload of
 * setHomePageData appends. The type map pairs banner and video items with their binders.
 */
package com.elsanix.honourfamily.ui.homepage;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.BannerBean;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.presenter.homepage.HomePageLoadMorePresenter;
import com.elsanix.honourfamily.presenter.homepage.HomePagePresenter;
import com.elsanix.honourfamily.ui.base.BaseListFragment;
import com.elsanix.honourfamily.views.mutiltype.homepage.BannerItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.VideoItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 首页  - 精品fragment
 */

public class HomePageBoutiqueFragment extends BaseListFragment implements HomePagePresenter.HomePageView, MyRefreshLayoutListener, HomePageLoadMorePresenter.HomePageLoadMoreVie {


    @ViewInject(R.id.rl_homepage_boutique)
    MyRefreshLayout rl_homepage_boutique;
    @ViewInject(R.id.rv_homepage_boutique)
    RecyclerView rv_homepage_boutique;

    HomePagePresenter mHomePagePresenter;
    HomePageLoadMorePresenter mLoadMorePresenter;
    int mType;

    @Override
    protected void onFirstUserVisible() {
        // Both presenters are created here, so refresh and load-more depend on the tab having been
        // shown once.
        mType = getArguments().getInt("homepage_type");

        mHomePagePresenter = new HomePagePresenter(this);
        mLoadMorePresenter = new HomePageLoadMorePresenter(this);
        mHomePagePresenter.getHomePageData(mType, true);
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
        return rv_homepage_boutique;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();


        rv_homepage_boutique.setLayoutManager(new LinearLayoutManager(mContext));
        rv_homepage_boutique.setAdapter(mAdapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_page_boutique;
    }

    public static HomePageBoutiqueFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("homepage_type", type);
        HomePageBoutiqueFragment fragment = new HomePageBoutiqueFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setHomePageData(HomePageRecommendBean data) {
        // Rebuilds the list from scratch: all banners become one BannerBean row at the top, then
        // each video becomes its own row. An empty section adds nothing.
        mItems.clear();
        if (!data.getBanners().isEmpty()) {
            mItems.add(new BannerBean().setBannersBeen(data.getBanners()));
        }
        if (!data.getVideos().isEmpty()) {
            mItems.addAll(data.getVideos());
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(View recyclerView) {
        super.onRefresh(recyclerView);
        // Passes false to mark a refresh, unlike the true passed on the first load.
        mHomePagePresenter.getHomePageData(mType, false);
    }

    @Override
    public void onLoadMore(View recyclerView) {
        super.onLoadMore(recyclerView);
        // Requests videos for the base class's mPage, read after super.onLoadMore has run.
        mLoadMorePresenter.homepageVideoLoadMore(mPage);
    }

    @Override
    protected MyRefreshLayout getMyRefreshLayout() {
        return rl_homepage_boutique;
    }

    @Override
    public void setHomePageData(List list) {
        // Load-more results are appended after the existing rows, so the banner row stays at the
        // top.
        mItems.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initItemViewBinderMap(ArrayMap<Class, ItemViewBinder> mTypeMap) {
        // Every item type placed in mItems needs an entry here; BannerBean and VideosBean are the
        // only two this tab adds.
        mTypeMap.put(BannerBean.class, new BannerItemViewBinder());
        mTypeMap.put(HomePageRecommendBean.VideosBean.class, new VideoItemViewBinder());
    }


}
