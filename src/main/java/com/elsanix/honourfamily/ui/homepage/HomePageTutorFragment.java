/*
 * Shows a tutor list page: an optional banner row followed by one row per tutor, with
 * pull-to-refresh and paging. On first display it reads its type argument, builds the page,
 * load-more and tutor presenters, and requests the page; setHomePageData(HomePageRecommendBean)
 * then rebuilds mItems. Further pages arrive through the List overload and go to the base class's
 * handlePageData. Attention events from EventBus go to the tutor presenter, whose results update
 * the row, and registration follows the fragment's visibility.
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
import com.elsanix.honourfamily.presenter.homepage.TutorPresenter;
import com.elsanix.honourfamily.ui.base.BaseListFragment;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.HomePageEvent;
import com.elsanix.honourfamily.utils.typeutils.AttentionTypeUtils;
import com.elsanix.honourfamily.views.mutiltype.homepage.BannerItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.TutorItemViewBinder;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageTutorFragment extends BaseListFragment
        implements HomePagePresenter.HomePageView, TutorPresenter.TutorView, MyRefreshLayoutListener,
        HomePageLoadMorePresenter.HomePageLoadMoreVie {

    @ViewInject(R.id.rv_homepage_tutor)
    RecyclerView rv_homepage_tutor;

    @ViewInject(R.id.rl_homepage_tutor)
    MyRefreshLayout rl_homepage_tutor;

    HomePagePresenter mHomePagePresenter;

    TutorPresenter mTutorPresenter;

    /**
     * Page type from the "homepage_type" argument, set on first display and reused by each
     * refresh.
     */
    int mType;
    /**
     * Fetches further tutor pages; its results come back through setHomePageData(List).
     */
    HomePageLoadMorePresenter mLoadMorePresenter;

    /**
     * Subscribes only while on screen; the isRegistered checks avoid registering twice or
     * unregistering a subscriber that is not registered.
     */
    @Override
    protected void onUserInvisible() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onUserVisible() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Presenters are created here, so they exist only after the first display; this load passes
     * true, while refreshes pass false.
     */
    @Override
    protected void onFirstUserVisible() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mType = getArguments().getInt("homepage_type");
        mHomePagePresenter = new HomePagePresenter(this);
        mLoadMorePresenter = new HomePageLoadMorePresenter(this);
        mTutorPresenter = new TutorPresenter(this);
        mHomePagePresenter.getHomePageData(mType, true);
    }

    @Override
    protected void onFirstUserInVisible() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return rv_homepage_tutor;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        rv_homepage_tutor.setLayoutManager(new LinearLayoutManager(mContext));
        rv_homepage_tutor.setAdapter(mAdapter);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_tutor;
    }

    public static HomePageTutorFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("homepage_type", type);
        HomePageTutorFragment fragment = new HomePageTutorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Replaces all rows: the banners become one BannerBean row when present, and each tutor
     * becomes its own row, so no header or exchange rows appear on this page.
     */
    @Override
    public void setHomePageData(HomePageRecommendBean data) {
        mItems.clear();
        if (!data.getBanners().isEmpty()) {
            mItems.add(new BannerBean().setBannersBeen(data.getBanners()));
        }
        if (!data.getTutors().isEmpty()) {
            for (HomePageRecommendBean.TutorsBean bean : data.getTutors()) {
                mItems.add(bean);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only attention and cancel-attention events are handled; AttentionTypeUtils forwards them to
     * the tutor presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomePageEvent<HomePageRecommendBean.TutorsBean> homePageEvent) {
        if (homePageEvent.getEventType() == HomePageEvent.EVENT_TYPE_ATTENTION ||
                homePageEvent.getEventType() == HomePageEvent.EVENT_TYPE_CANCLE_ATTENTION) {
            AttentionTypeUtils.handleHomePageAttentionEvent(homePageEvent, mTutorPresenter);
        }
    }

    /**
     * Both attention results give the tutor id and row position to the same AttentionTypeUtils
     * helper, with mItems and mAdapter; only the toast text differs.
     */
    @Override
    public void setAttentionTutorResult(int tutorId, int position) {
        ToastUtils.showToast("关注成功");
        AttentionTypeUtils.setAttentionType(mItems, tutorId, position, mAdapter);
    }

    @Override
    public void setCancelAttentionTutorResult(int tutorId, int position) {
        ToastUtils.showToast("取消关注成功");
        AttentionTypeUtils.setAttentionType(mItems, tutorId, position, mAdapter);
    }

    /**
     * The base class's refresh step runs before the page is reloaded with false.
     */
    @Override
    public void onRefresh(View view) {
        super.onRefresh(view);
        mHomePagePresenter.getHomePageData(mType, false);
    }

    /**
     * The base class runs first, then the page number it keeps in mPage is passed to the
     * presenter.
     */
    @Override
    public void onLoadMore(View view) {
        super.onLoadMore(view);
        mLoadMorePresenter.homepageTutorLoadMore(mPage);
    }

    @Override
    protected MyRefreshLayout getMyRefreshLayout() {
        return rl_homepage_tutor;
    }

    /**
     * Load-more callback: each page of results is passed with the constant 2 to the base class's
     * handlePageData.
     */
    @Override
    public void setHomePageData(List data) {
        handlePageData(2, data);
    }

    /**
     * Only banner and tutor rows occur on this page, so only those two binders are registered.
     */
    @Override
    protected void initItemViewBinderMap(ArrayMap<Class, ItemViewBinder> itemViewBinderMap) {
        itemViewBinderMap.put(BannerBean.class, new BannerItemViewBinder());
        itemViewBinderMap.put(HomePageRecommendBean.TutorsBean.class, new TutorItemViewBinder());
    }
}
