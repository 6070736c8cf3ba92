/*
 * Shows the VIP tab: a header with avatar, expiry text and a buy or renew button, above a two-page
 * pager of live and video lists inside a scrollable layout. initViewsAndEvents builds the
 * presenters, the pages, the tab indicator and the click handling. Each time the fragment becomes
 * visible it registers with EventBus and calls inData, which either asks GetMyUserInfoP for the
 * user's info or shows the logged-out header. setMyUserInfoView then fills the header and caches
 * the VIP value, and clicks routed through CheckClickListener arrive at onAllChekSuccess.
 * Video-detail events received while registered go to VideoDetailPresenter, whose result is handed
 * to FeesTypeUtils.
 */
package com.elsanix.honourfamily.ui.vip;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.vip.VipViewPagerAdapter;
import com.elsanix.honourfamily.beans.homepage.VideoDetailBean;
import com.elsanix.honourfamily.beans.mine.GetUserInfoBean;
import com.elsanix.honourfamily.presenter.common.VideoDetailPresenter;
import com.elsanix.honourfamily.presenter.mine.GetMyUserInfoP;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.ui.mine.MyCacheUI;
import com.elsanix.honourfamily.ui.mine.WatchRecordUI;
import com.elsanix.honourfamily.utils.MagicIndicatorUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.eventbus.VideoEvent;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils;
import com.elsanix.honourfamily.views.autolayout.AutoMagicIndicator;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;
import com.elsanix.honourfamily.views.scrollablelayout.ScrollableHelper;
import com.elsanix.honourfamily.views.scrollablelayout.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 会员界面
 */
public class VipFragment extends BaseLazyFragment implements OnCheckListener, GetMyUserInfoP.getMyUserInfoView, VideoDetailPresenter.VideoDetailView {
    @ViewInject(R.id.fl_vip_cache)
    FrameLayout fl_vip_cache;
    @ViewInject(R.id.fl_vip_watch_record)
    FrameLayout fl_vip_watch_record;
    @ViewInject(R.id.fl_buy_vip)
    FrameLayout fl_buy_vip;
    @ViewInject(R.id.tv_vip_get)
    TextView tv_vip_get;
    @ViewInject(R.id.tv_vip_expire_time)
    TextView tv_vip_expire_time;
    @ViewInject(R.id.iv_vip_head_image)
    ImageView iv_vip_head_image;
    @ViewInject(R.id.iv_isVip)
    ImageView iv_isVip;
    //判断是否登录
    private static final String Login_IS_LOGIN = "isLogin";
    /**
     * Read again from SPUtils on every inData call, so it holds the stored login flag as of the
     * last time the fragment became visible.
     */
    private boolean isLogin;

    //vip判断
    public static final String LOGIN_USER_VIP = "isVip";
    /**
     * VIP value from the last user-info response; it stays 0 until a response arrives, and it is
     * passed to GetVipUI as text, so 0 becomes "0".
     */
    private int vip;
    @ViewInject(R.id.mi_vip)
    AutoMagicIndicator mi_vip;
    @ViewInject(R.id.vp_vip)
    ViewPager vp_vip;

    @ViewInject(R.id.sl_vip)
    ScrollableLayout sl_vip;

    /**
     * Tab titles by index; their order has to match mFragmentList, where index 0 is the live page
     * and index 1 the video page.
     */
    String[] mTitles = {"直播", "视频"};
    List<Fragment> mFragmentList;
    VipViewPagerAdapter mViewPagerAdapter;

    VideoDetailPresenter mVideoDetailPresenter;

    private GetMyUserInfoP myUserInfoP;

    /**
     * Unregisters only when registered, so repeated invisible callbacks do not make EventBus fail.
     */
    @Override
    protected void onUserInvisible() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * The check stops a second register call, which EventBus would reject for an already
     * registered subscriber; inData reloads the header each time the tab is shown again.
     */
    @Override
    protected void onUserVisible() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        inData();
    }

    /**
     * Uses myUserInfoP, which initViewsAndEvents creates, so this must run after that method.
     */
    private void inData() {
        //判断是否登录,如果已经登陆则请求用户信息
        isLogin = SPUtils.getBoolean(getContext(), Login_IS_LOGIN);
        // The logged-in path only sends the request; the header changes later, in
        // setMyUserInfoView.
        if (isLogin) {
            myUserInfoP.getMyUserInfoView(SPUtils.getString(getActivity(), "c"), "", 1, "");

        } else {
            //头像
            iv_vip_head_image.setImageDrawable(getResources().getDrawable(R.drawable.live_start_live_avatar));
            // Logged-out header: default avatar, a login prompt, the open-VIP button style and no
            // VIP badge.
            tv_vip_expire_time.setText("请登陆");
            tv_vip_get.setText("开通VIP");
            tv_vip_get.setBackgroundResource(R.drawable.shape_item_home_page_live_look_bg);
            tv_vip_get.setTextColor(getResources().getColor(R.color.colorPrimary));
            iv_isVip.setVisibility(View.GONE);

        }

    }

    @Override
    protected void onFirstUserVisible() {
        EventBus.getDefault().register(this);
        inData();
    }

    @Override
    protected void onFirstUserInVisible() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenters take this fragment as their view and report back through
        // setMyUserInfoView and setVideoDetailResult.
        mFragmentList = new ArrayList<>();
        mVideoDetailPresenter = new VideoDetailPresenter(this);
        myUserInfoP = new GetMyUserInfoP(this);
        mFragmentList.add(VipViewPagerFragment.newInstance(VipViewPagerFragment.TYPE_LIVE));
        mFragmentList.add(VipViewPagerFragment.newInstance(VipViewPagerFragment.TYPE_VIDEO));

        fl_vip_cache.setOnClickListener(mCheckClickListener);
        fl_vip_watch_record.setOnClickListener(mCheckClickListener);
        tv_vip_get.setOnClickListener(mCheckClickListener);
        fl_buy_vip.setOnClickListener(mCheckClickListener);

        mViewPagerAdapter = new VipViewPagerAdapter(getChildFragmentManager(), mFragmentList);
        vp_vip.setAdapter(mViewPagerAdapter);
        // A limit equal to the page count (2) keeps both list pages alive while switching, so
        // neither page is rebuilt.
        vp_vip.setOffscreenPageLimit(mFragmentList.size());

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode with equal title weights of 1.0 splits the indicator width evenly between
        // the two titles.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // The title view receives the pager and its index, which ties each title to its
                // page.
                return MagicIndicatorUtils.createHomePagePagerTitleView(context, mTitles[index], vp_vip, index);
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


        mi_vip.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mi_vip, vp_vip);
        // The scrollable layout hands its scrolling to the current page's list, and page 0 is
        // shown first. The cast holds because every page is a VipViewPagerFragment, which
        // implements ScrollableContainer.
        sl_vip.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mFragmentList.get(0));

        vp_vip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the scrollable container in step with the selected page, so the layout
                // scrolls against the list that is on screen.
                sl_vip.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) mFragmentList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_vip;
    }

    public static VipFragment newInstance() {
        Bundle args = new Bundle();
        VipFragment fragment = new VipFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * As a field initializer it exists before initViewsAndEvents attaches it to the four clickable
     * views.
     */
    CheckClickListener mCheckClickListener = new CheckClickListener(this);

    /**
     * Called by CheckClickListener for a clicked view; the button and the buy area both open
     * GetVipUI with the same VIP value.
     */
    @Override
    public void onAllChekSuccess(View view) {
        if (view.getId() == R.id.fl_vip_cache) {
            MyCacheUI.toActivity(view.getContext());
        } else if (view.getId() == R.id.fl_vip_watch_record) {
            WatchRecordUI.toActivity(view.getContext());
        } else if (view.getId() == R.id.tv_vip_get) {
            GetVipUI.toActivity(view.getContext(), String.valueOf(vip));
        } else if (view.getId() == R.id.fl_buy_vip) {
            GetVipUI.toActivity(view.getContext(), String.valueOf(vip));
        }
    }

    /**
     * Delivered only while registered, which is between a visible callback and the next invisible
     * one.
     */
    @Subscribe
    public void onGetVideoDetail(VideoEvent<Integer> videoEvent) {
        // Events of any other type on the same VideoEvent class are ignored here.
        if (videoEvent.getEventType() == VideoEvent.EVENT_TYPE_GET_VIDEO_DETAIL) {
            mVideoDetailPresenter.getVideoDetail(videoEvent.getData());
        }
    }

    @Override
    public void setMyUserInfoView(GetUserInfoBean datas, int page) {
        String userIcon = datas.getUserInfo().getUserIcon();
        // Kept for later clicks, and also written to SPUtils under LOGIN_USER_VIP.
        vip = datas.getUserInfo().getVip();
        String vipTime = datas.getUserInfo().getVipTime();
        SPUtils.put(getActivity(), LOGIN_USER_VIP, datas.getUserInfo().getVip());
        //头像
        ImageLoaderUtils.getInstance().loadImage(iv_vip_head_image, userIcon, ImageLoaderOptions.createLoad2CircleImageViewOptions());
        // 0 means not VIP; any other value shows the badge, the expiry text and a renew button.
        if (vip == 0) {
            iv_isVip.setVisibility(View.GONE);
            tv_vip_expire_time.setText("您还没有开通VIP哦~");
            tv_vip_get.setBackgroundResource(R.drawable.shape_item_home_page_live_look_bg);
            tv_vip_get.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_vip_get.setText("开通VIP");
        } else {
            iv_isVip.setVisibility(View.VISIBLE);
            // Keeps only the first ten characters of vipTime, so vipTime needs at least ten
            // characters, or substring throws.
            tv_vip_expire_time.setText(vipTime.substring(0, 10) + "到期");
            tv_vip_get.setBackgroundResource(R.drawable.shape_item_vip_renew_bg);
            tv_vip_get.setTextColor(getResources().getColor(R.color.white));
            tv_vip_get.setText("续费");
        }


    }

    /**
     * Passes the detail fetched for an event's Integer id to FeesTypeUtils, together with the
     * context.
     */
    @Override
    public void setVideoDetailResult(VideoDetailBean data) {
        FeesTypeUtils.handleVideoDetailFeesType(getContext(), data);
    }
}
