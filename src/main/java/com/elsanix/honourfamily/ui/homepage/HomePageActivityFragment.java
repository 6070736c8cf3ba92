/*
 * Shows a home-page tab with a banner header above two pager tabs of activity notices:
 * live-broadcast previews first, then event previews. The first time the tab becomes visible, it
 * reads the type argument and asks HomePagePresenter for data. setHomePageData then fills the
 * banner and splits the notices by type between the two child fragments. Refresh and load-more
 * requests arrive as EventBus strings. Load-more results, completion flags and loading state all
 * go to whichever child tab is currently selected, and the scrollable layout is told which child
 * scrolls each time the page changes.
 */
package com.elsanix.honourfamily.ui.homepage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.homepage.BannerViewPagerAdapter;
import com.elsanix.honourfamily.adapter.homepage.HomePageActivityViewPagerAdapter;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.presenter.homepage.HomePageLoadMorePresenter;
import com.elsanix.honourfamily.presenter.homepage.HomePagePresenter;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.ui.base.BaseListView;
import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.MagicIndicatorUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.views.MyViewPagerIndicator;
import com.elsanix.honourfamily.views.mutiltype.homepage.BannerItemViewBinder;
import com.elsanix.honourfamily.views.scrollablelayout.ScrollableHelper;
import com.elsanix.honourfamily.views.scrollablelayout.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页  - 活动fragment
 */

public class HomePageActivityFragment extends BaseLazyFragment implements HomePagePresenter.HomePageView, HomePageLoadMorePresenter.HomePageLoadMoreVie {


    /**
     * Views injected by xUtils from the layout. The banner frame shows either a single static
     * image or a paging banner, depending on how many banners arrive.
     */
    @ViewInject(R.id.fl_home_page_activity_banner)
    FrameLayout fl_home_page_activity_banner;
    @ViewInject(R.id.vp_item_banner)
    ViewPager vp_item_banner;
    @ViewInject(R.id.vpi_item_banner_indicator)
    MyViewPagerIndicator vpi_item_banner_indicator;
    @ViewInject(R.id.iv_item_banner)
    ImageView iv_item_banner;
    @ViewInject(R.id.tv_item_banner_title)
    TextView tv_item_banner_title;
    @ViewInject(R.id.mi_homepage_activity)
    MagicIndicator mi_homepage_activity;
    @ViewInject(R.id.vp_homepage_activity)
    ViewPager vp_homepage_activity;
    @ViewInject(R.id.sl_home_page_activity)
    ScrollableLayout sl_home_page_activity;

    HomePagePresenter mHomePagePresenter;
    HomePageLoadMorePresenter mLoadMorePresenter;

    HomePageActivityViewPagerAdapter mViewPagerAdapter;
    List<Fragment> mFragmentList;
    /**
     * Tab labels, in the same order as mFragmentList: index 0 is the online list and index 1 the
     * offline list.
     */
    String[] mTitles = new String[]{"直播预告", "活动预告"};

    /**
     * Home-page type read from the arguments and passed on every data request.
     */
    int mType;

    /**
     * Tab that receives load-more results and refresh or load-more state; onPageSelected keeps it
     * in step with the pager.
     */
    BaseListView mCurrentSelectedFragment;

    /**
     * Page counters, one per tab. They start at 1, go up by one before each load-more request and
     * reset to 1 on refresh, so the first load-more asks for page 2.
     */
    int mOnLinePage = 1;
    int mOffLinePage = 1;

    /**
     * Kept so a later setHomePageData can remove the previous banner listener before adding a new
     * one.
     */
    private ViewPager.OnPageChangeListener mBannerPageChangeListener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, so onMessageEvent receives refresh and
        // load-more events even while another tab is shown; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFirstUserVisible() {
        // Both presenters exist only after this runs, so every later request path depends on the
        // tab having been shown once.
        mType = getArguments().getInt("homepage_type");

        mHomePagePresenter = new HomePagePresenter(this);
        mLoadMorePresenter = new HomePageLoadMorePresenter(this);
        // The first load passes true, while refresh events pass false.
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
        // The scrollable layout is the area the base class covers with its loading view.
        return sl_home_page_activity;
    }

    @Override
    protected void initViewsAndEvents() {

        mFragmentList = new ArrayList<>();
        mFragmentList.add(HomePageOnLineActivityFragment.newInstance());
        mFragmentList.add(HomePageOffLineActivityFragment.newInstance());

        // Both children are cast to BaseListView here and to ScrollableHelper.ScrollableContainer
        // below, so each child must implement both types or the casts fail.
        mCurrentSelectedFragment = (BaseListView) mFragmentList.get(0);

        mViewPagerAdapter = new HomePageActivityViewPagerAdapter(getChildFragmentManager(), mFragmentList);
        vp_homepage_activity.setAdapter(mViewPagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the two titles across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Each title view is given the pager and its own index.
                return MagicIndicatorUtils.createHomePagePagerTitleView(getActivity(), mTitles[index], vp_homepage_activity, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return MagicIndicatorUtils.createHomePagePagerIndicator(getActivity());
            }
        });

        mi_homepage_activity.setNavigator(commonNavigator);
        // Binds the indicator to pager scrolling so the highlight follows swipes.
        ViewPagerHelper.bind(mi_homepage_activity, vp_homepage_activity);

        // The first tab is the initial scroll target, matching the pager's initial page.
        sl_home_page_activity.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mFragmentList.get(0));

        vp_homepage_activity.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                // Switches the inner scroll target and the forwarding target together, so the
                // scrollable layout and the load-more callbacks both follow the visible tab.
                sl_home_page_activity.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mFragmentList.get(position));

                mCurrentSelectedFragment = (BaseListView) mFragmentList.get(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_homepage_activity;
    }

    public static HomePageActivityFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("homepage_type", type);
        HomePageActivityFragment fragment = new HomePageActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showLoadingView(String text) {
        super.showLoadingView(text);
    }

    @Override
    public void hideLoadingView() {
        // Makes the content and the tab strip visible again before the base class removes its
        // loading view.
        getLoadingTargetView().setVisibility(View.VISIBLE);
        mi_homepage_activity.setVisibility(View.VISIBLE);
        super.hideLoadingView();
    }

    @Override
    public void setHomePageData(HomePageRecommendBean data) {

        // One banner shows a static image with a single dot. More than one uses the paging banner.
        // None hides the whole banner frame.
        if (!data.getBanners().isEmpty()) {

            if (data.getBanners().size() == 1) {
                iv_item_banner.setVisibility(View.VISIBLE);

                ImageLoaderUtils.getInstance().loadImage(iv_item_banner, data.getBanners().get(0).getImageA());

                vpi_item_banner_indicator.addDotView(1);
                tv_item_banner_title.setText(data.getBanners().get(0).getTitle());
                iv_item_banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click handler reads the banner from the data passed to this call.
                        BannerItemViewBinder.handleBanneOnClickListener(v, data.getBanners().get(0));
                    }
                });
            } else {

                vp_item_banner.setAdapter(new BannerViewPagerAdapter<HomePageRecommendBean.BannersBean>(data.getBanners()) {
                    @Override
                    public String getImageUrl(int position) {
                        // Wraps the position by the banner count, so with 3 banners position 7
                        // maps to index 1.
                        return data.getBanners().get(position % data.getBanners().size()).getImageA();
                    }

                    @Override
                    public void onItemClickListener(HomePageRecommendBean.BannersBean data, View view) {
                        BannerItemViewBinder.handleBanneOnClickListener(view, data);
                    }
                });

                // Each refresh calls setHomePageData again. Removing the old listener first stops
                // listeners from piling up and setting captions from older data.
                if (mBannerPageChangeListener != null) {
                    vp_item_banner.removeOnPageChangeListener(mBannerPageChangeListener);
                }
                mBannerPageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The same modulo mapping keeps the caption matched to the image being
                        // shown.
                        tv_item_banner_title.setText(data.getBanners().get(position % data.getBanners().size()).getTitle());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                };
                vp_item_banner.addOnPageChangeListener(mBannerPageChangeListener);
                // The indicator gets the real banner count, not the pager's position range.
                vpi_item_banner_indicator.bindBannerViewPager(vp_item_banner, data.getBanners().size());
            }
        } else {
            fl_home_page_activity_banner.setVisibility(View.GONE);
        }


        // Notices are split by type; any notice whose type is neither online nor offline is
        // dropped.
        List<HomePageRecommendBean.NoticeBean> onLineActivityList = new ArrayList<>();
        List<HomePageRecommendBean.NoticeBean> offLineActivityList = new ArrayList<>();
        if (!data.getNotice().isEmpty()) {
            for (HomePageRecommendBean.NoticeBean bean : data.getNotice()) {
                if (bean.getType() == Constant.HomePage.ACTIVITY_ON_LINE) {
                    onLineActivityList.add(bean);
                } else if (bean.getType() == Constant.HomePage.ACTIVITY_OFF_LINE) {
                    offLineActivityList.add(bean);
                }
            }
        }

        ((HomePageOnLineActivityFragment) mFragmentList.get(0)).refreshData(onLineActivityList);

        ((HomePageOffLineActivityFragment) mFragmentList.get(1)).refreshData(offLineActivityList);


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        // Refresh resets both page counters and reloads everything, while each load-more event
        // raises only its own tab's counter.
        if (msg.equals("constant_event_refresh")) {
            mOnLinePage = 1;
            mOffLinePage = 1;
            //下拉刷新
            mHomePagePresenter.getHomePageData(mType, false);
        } else if (msg.equals("constant_event_home_page_online_activity_load_more")) {
            mOnLinePage += 1;
            mLoadMorePresenter.homepageOnLineActivityLoadMore(mOnLinePage);
        } else if (msg.equals("constant_event_home_page_offline_activity_load_more")) {
            mOffLinePage += 1;
            mLoadMorePresenter.homepageOffLineActivityLoadMore(mOffLinePage);
        }

    }

    @Override
    public void setHomePageData(List list) {

        // The result goes to the tab that is selected when it arrives, not necessarily the tab
        // whose event started the request.
        if (mCurrentSelectedFragment instanceof HomePageOnLineActivityFragment) {
            ((HomePageOnLineActivityFragment) mCurrentSelectedFragment).loadMoreData(list);
        } else {
            ((HomePageOffLineActivityFragment) mCurrentSelectedFragment).loadMoreData(list);
        }
    }

    @Override
    public void setRefreshComplete() {

        // Forwarded to the selected tab, like the other state calls below.
        mCurrentSelectedFragment.setRefreshComplete();
    }

    @Override
    public void setLoadMoreComplete() {

        mCurrentSelectedFragment.setLoadMoreComplete();
    }

    @Override
    public boolean getIsLoadingMore() {
        // Answers from the selected tab's own loading flag.
        return mCurrentSelectedFragment.getIsLoadingMore();
    }

    @Override
    public void setIsCouldLoadMore(boolean isCouldLoadMore) {

        mCurrentSelectedFragment.setIsCouldLoadMore(isCouldLoadMore);

    }
}
