/*
 * One page of the VIP pager, showing either live rooms or videos in a RecyclerView with
 * pull-to-refresh and load-more. newInstance stores the type in the arguments, and
 * initViewsAndEvents reads it and registers the matching item binder. onFirstUserVisible creates
 * only the matching presenter and requests page 1. The presenter answers through the result
 * callbacks, which replace or extend the shared item list, and through refreshComplete,
 * loadMoreComplete and setIsLoadingMoreEnabled, which drive the refresh layout.
 */
package com.elsanix.honourfamily.ui.vip;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.beans.live.LiveBean;
import com.elsanix.honourfamily.presenter.vip.VipLivePresenter;
import com.elsanix.honourfamily.presenter.vip.VipVideoPresenter;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.views.mutiltype.homepage.VideoItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.live.LiveItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;
import com.elsanix.honourfamily.views.scrollablelayout.ScrollableHelper;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * @Description VIPFragment ViewPager
 */
public class VipViewPagerFragment extends BaseLazyFragment
        implements ScrollableHelper.ScrollableContainer, VipVideoPresenter.VipVideoView, VipLivePresenter.VipLiveView, MyRefreshLayoutListener {

    private int mType;
    /**
     * These values only tell the two page kinds apart; any other type leaves the page with no
     * binder and no presenter.
     */
    public static final int TYPE_LIVE = 233;
    public static final int TYPE_VIDEO = 234;
    /**
     * Page number of the latest request; reset to 1 on refresh and raised before each load-more.
     */
    private int mPage = 1;

    @ViewInject(R.id.rv_vip_viewpager)
    RecyclerView rv_vip_viewpager;
    @ViewInject(R.id.rl_vip_viewpager)
    MyRefreshLayout rl_vip_viewpager;

    MultiTypeAdapter mAdapter;
    Items mItems;

    VipVideoPresenter mVipVideoPresenter;
    VipLivePresenter mVipLivePresenter;

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Only the presenter for mType is created here, and onRefresh and onLoadMore call that
     * presenter, so they depend on this method having run first.
     */
    @Override
    protected void onFirstUserVisible() {

        if (mType == TYPE_LIVE) {
            mVipLivePresenter = new VipLivePresenter(this);
            mVipLivePresenter.getVipLiveList(mPage, true);

        } else if (mType == TYPE_VIDEO) {
            mVipVideoPresenter = new VipVideoPresenter(this);
            mVipVideoPresenter.getVipVideoList(mPage, true);
        }
    }

    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return rv_vip_viewpager;
    }

    @Override
    protected void initViewsAndEvents() {
        // Sets mType here, before onFirstUserVisible branches on it.
        mType = getArguments().getInt("type");
        rl_vip_viewpager.setMyRefreshLayoutListener(this);
        rv_vip_viewpager.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MultiTypeAdapter();
        mItems = new Items();
        // The adapter holds mItems itself, so the result callbacks change the list in place and
        // then notify the adapter.
        mAdapter.setItems(mItems);
        rv_vip_viewpager.setAdapter(mAdapter);

        // Each page registers just the one item class it loads.
        if (mType == TYPE_LIVE) {
            mAdapter.register(LiveBean.class, new LiveItemViewBinder());

        } else if (mType == TYPE_VIDEO) {
            mAdapter.register(HomePageRecommendBean.VideosBean.class, new VideoItemViewBinder());
        }

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_vip_viewpager;
    }

    /**
     * Gives the parent ScrollableLayout this list to scroll against while this page is the current
     * container.
     */
    @Override
    public View getScrollableView() {
        return rv_vip_viewpager;
    }

    public static VipViewPagerFragment newInstance(int type) {
        Bundle args = new Bundle();
        VipViewPagerFragment fragment = new VipViewPagerFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refreshComplete() {
        rl_vip_viewpager.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        rl_vip_viewpager.loadMoreComplete();
    }

    @Override
    public void setIsLoadingMoreEnabled(boolean isLoadingMoreEnabled) {
        rl_vip_viewpager.setIsLoadingMoreEnabled(isLoadingMoreEnabled);
    }

    @Override
    public void setVipVideoResult(int page, List<HomePageRecommendBean.VideosBean> datas) {
        // Page 1 replaces the list; any later page is appended, so after one load-more the page-2
        // rows follow the page-1 rows.
        if (page == 1) {
            mItems.clear();
        }
        mItems.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setVipLiveResult(int page, List<LiveBean> datas) {
        if (page == 1) {
            mItems.clear();
        }
        mItems.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Restarts at page 1, whose result clears the list in setVipVideoResult or setVipLiveResult.
     */
    @Override
    public void onRefresh(View view) {
        mPage = 1;
        if (mType == TYPE_LIVE) {
            mVipLivePresenter.getVipLiveList(mPage, false);

        } else if (mType == TYPE_VIDEO) {
            mVipVideoPresenter.getVipVideoList(mPage, false);
        }
    }

    @Override
    public void onLoadMore(View view) {
        // Raised before the request, so the first load-more asks for page 2.
        mPage++;
        if (mType == TYPE_LIVE) {
            mVipLivePresenter.getVipLiveList(mPage, false);

        } else if (mType == TYPE_VIDEO) {
            mVipVideoPresenter.getVipVideoList(mPage, false);
        }
    }
}
