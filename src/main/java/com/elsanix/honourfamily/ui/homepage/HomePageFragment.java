/*
 * Home tab that hosts six child pages in a ViewPager under a MagicIndicator title bar, plus a
 * search bar that opens SearchUI. Through the lazy-visibility callbacks it listens on the EventBus
 * only while shown. It handles string events that jump the pager to a sub page, and VideoEvent
 * requests that fetch video details through VideoDetailPresenter. The presenter answers through
 * setVideoDetailResult, which leaves it to FeesTypeUtils to open the video by its fee type. Tab
 * jumps rely on each home page type constant being its pager index plus one.
 */
package com.elsanix.honourfamily.ui.homepage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.homepage.HomePageActivityViewPagerAdapter;
import com.elsanix.honourfamily.beans.homepage.VideoDetailBean;
import com.elsanix.honourfamily.presenter.common.VideoDetailPresenter;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.MagicIndicatorUtils;
import com.elsanix.honourfamily.utils.eventbus.VideoEvent;
import com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils;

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
 * 首页 tab：搜索入口，下面是 推荐/热门/精品/导师/活动/分类 六个子页面
 */
public class HomePageFragment extends BaseLazyFragment implements VideoDetailPresenter.VideoDetailView {

    @ViewInject(R.id.ll_home_page_search)
    LinearLayout ll_home_page_search;
    @ViewInject(R.id.mi_home_page)
    MagicIndicator mi_home_page;
    @ViewInject(R.id.vp_home_page)
    ViewPager vp_home_page;

    /**
     * 与 mFragmentList 同序：下标 i 是首页类型 i + 1
     */
    String[] mTitles = new String[]{"推荐", "热门", "精品", "导师", "活动", "分类"};
    /**
     * Built once in initViewsAndEvents. Its order must match mTitles and the type constants, so
     * that setCurrentItem(type - 1) lands on the right page.
     */
    List<Fragment> mFragmentList;
    HomePageActivityViewPagerAdapter mViewPagerAdapter;

    /**
     * Given this fragment as its view, so results come back through setVideoDetailResult.
     */
    VideoDetailPresenter mVideoDetailPresenter;

    /**
     * 只在可见时订阅，和 VipFragment、SearchUI 一样，打开视频的事件只由当前显示的页面处理
     */
    @Override
    protected void onFirstUserVisible() {
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onUserVisible() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onFirstUserInVisible() {
        // Unregistering when hidden keeps the home tab from handling events while another tab is
        // shown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onUserInvisible() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected View getLoadingTargetView() {
        // This page has no loading, empty or error views.
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        mVideoDetailPresenter = new VideoDetailPresenter(this);

        mFragmentList = new ArrayList<>();
        // The first two pages share one fragment class and differ only in the type passed.
        mFragmentList.add(HomePageRecommendFragment.newInstance(Constant.HomePage.HOME_PAGE_TYPE_RECOMMENT));
        mFragmentList.add(HomePageRecommendFragment.newInstance(Constant.HomePage.HOME_PAGE_TYPE_HOT));
        mFragmentList.add(HomePageBoutiqueFragment.newInstance(Constant.HomePage.HOME_PAGE_TYPE_BOUTIQUE));
        mFragmentList.add(HomePageTutorFragment.newInstance(Constant.HomePage.HOME_PAGE_TYPE_TUTOR));
        mFragmentList.add(HomePageActivityFragment.newInstance(Constant.HomePage.HOME_PAGE_TYPE_ACTIVITY));
        mFragmentList.add(HomePageClassifyFragment.newInstance(Constant.HomePage.HOME_PAGE_TYPE_CLASSIFY));

        // The pages are nested inside this fragment, so they need the child fragment manager.
        mViewPagerAdapter = new HomePageActivityViewPagerAdapter(getChildFragmentManager(), mFragmentList);
        // 所有子页面都保留，切换时不重复首次加载
        vp_home_page.setOffscreenPageLimit(mFragmentList.size());
        vp_home_page.setAdapter(mViewPagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // With adjust mode on and every weight at 1.0, the six titles share the bar width equally.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from mTitles, which must stay as long as mFragmentList.
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return MagicIndicatorUtils.createHomePagePagerTitleView(context, mTitles[index], vp_home_page, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return MagicIndicatorUtils.createHomePagePagerIndicator(context);
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        mi_home_page.setNavigator(commonNavigator);
        // Keeps the indicator in step with swipes and page changes.
        ViewPagerHelper.bind(mi_home_page, vp_home_page);

        ll_home_page_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchUI.toActivity(v.getContext());
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_page;
    }

    /**
     * 推荐页各栏目的"更多"：切到对应的子页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIntoHomePageEvent(String event) {
        // EventBus delivers by type, so this receives every String posted while registered, such
        // as the refresh and load-more strings from the activity lists. Unknown strings fall
        // through untouched. Example: the tutor event moves to index HOME_PAGE_TYPE_TUTOR - 1, the
        // fourth page.
        if ("constant_event_home_page_into_boutique".equals(event)) {
            vp_home_page.setCurrentItem(Constant.HomePage.HOME_PAGE_TYPE_BOUTIQUE - 1);
        } else if ("constant_event_home_page_into_tutor".equals(event)) {
            vp_home_page.setCurrentItem(Constant.HomePage.HOME_PAGE_TYPE_TUTOR - 1);
        } else if ("constant_event_home_page_into_activity".equals(event)) {
            vp_home_page.setCurrentItem(Constant.HomePage.HOME_PAGE_TYPE_ACTIVITY - 1);
        } else if ("constant_event_home_page_into_classify".equals(event)) {
            vp_home_page.setCurrentItem(Constant.HomePage.HOME_PAGE_TYPE_CLASSIFY - 1);
        }
    }

    /**
     * 首页列表里点了视频：先取详情，再按收费类型打开
     */
    @Subscribe
    public void onGetVideoDetail(VideoEvent<Integer> videoEvent) {
        // No thread mode is set, so this runs on the posting thread; other event types are
        // ignored, and the Integer payload goes to the presenter.
        if (videoEvent.getEventType() == VideoEvent.EVENT_TYPE_GET_VIDEO_DETAIL) {
            mVideoDetailPresenter.getVideoDetail(videoEvent.getData());
        }
    }

    @Override
    public void setVideoDetailResult(VideoDetailBean data) {
        // The fee type in the detail decides how the video is opened.
        FeesTypeUtils.handleVideoDetailFeesType(getContext(), data);
    }
}
