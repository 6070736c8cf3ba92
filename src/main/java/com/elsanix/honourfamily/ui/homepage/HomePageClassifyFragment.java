/*
 * Shows a home-page tab of categories as rows in a RecyclerView that offers refresh only. The
 * first time the tab is shown, it requests the page through HomePagePresenter. setHomePageData
 * groups the categories into CategoryBean rows rendered by ClassifyItemViewBinder, and
 * pull-to-refresh repeats the request.
 */
package com.elsanix.honourfamily.ui.homepage;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.CategoryBean;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.presenter.homepage.HomePagePresenter;
import com.elsanix.honourfamily.ui.base.BaseListFragment;
import com.elsanix.honourfamily.utils.Utils;
import com.elsanix.honourfamily.views.mutiltype.homepage.ClassifyItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 首页  - 分类fragment
 */

public class HomePageClassifyFragment extends BaseListFragment implements HomePagePresenter.HomePageView, MyRefreshLayoutListener {


    @ViewInject(R.id.rl_homepage_classify)
    MyRefreshLayout rl_homepage_classify;
    @ViewInject(R.id.rv_homepage_classify)
    RecyclerView rv_homepage_classify;

    HomePagePresenter mHomePagePresenter;

    int mType;


    @Override
    protected void onFirstUserVisible() {

        // The presenter exists only after this runs, so refresh relies on the tab having been
        // shown once.
        mType = getArguments().getInt("homepage_type");

        mHomePagePresenter = new HomePagePresenter(this);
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
        return rv_homepage_classify;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();


        // This tab has no load-more request, so only pull-to-refresh is enabled.
        rl_homepage_classify.setIsLoadingMoreEnabled(false);
        rl_homepage_classify.setIsOnlyNeedRefresh(true);

        rv_homepage_classify.setLayoutManager(new LinearLayoutManager(mContext));
        rv_homepage_classify.setAdapter(mAdapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_page_classify;
    }

    public static HomePageClassifyFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("homepage_type", type);
        HomePageClassifyFragment fragment = new HomePageClassifyFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setHomePageData(HomePageRecommendBean data) {
        // Rebuilds the list from scratch; if there are no categories, the list ends up empty.
        mItems.clear();

        if (!data.getCategorys().isEmpty()) {
            // Each sub-list that splitList returns for a size of 5 becomes one CategoryBean row
            // with its holder view shown.
            List<List> lists = Utils.splitList(data.getCategorys(), 5);
            for (List<HomePageRecommendBean.CategorysBean> list : lists) {
                mItems.add(new CategoryBean(list).setShowHolderView(true));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(View recyclerView) {
        // Passes false to mark a refresh, unlike the true passed on the first load.
        mHomePagePresenter.getHomePageData(mType, false);
    }

    @Override
    protected MyRefreshLayout getMyRefreshLayout() {
        return rl_homepage_classify;
    }


    @Override
    protected void initItemViewBinderMap(ArrayMap<Class, ItemViewBinder> mTypeMap) {
        // CategoryBean is the only item type this tab adds, so it is the only binder registered.
        mTypeMap.put(CategoryBean.class, new ClassifyItemViewBinder());
    }
}
