/*
 * Hosts the live section as a tabbed pager: when first shown, it builds one LiveTypeFragment per
 * title, puts them in a ViewPager through LiveViewPagerAdapter, and drives a MagicIndicator tab
 * strip from the same title array. The title array alone sets both the page count and the tab
 * labels, so tabs and pages stay paired by index. All setup waits for onFirstUserVisible, so the
 * injected mi_live and vp_live views must exist by then; the other visibility hooks do nothing.
 */
package com.elsanix.honourfamily.ui.live;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.live.LiveViewPagerAdapter;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.MagicIndicatorUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class LiveFragment extends BaseLazyFragment {

    @ViewInject(R.id.mi_live)
    MagicIndicator mi_live;
    @ViewInject(R.id.vp_live)
    ViewPager vp_live;
    LiveViewPagerAdapter mViewPagerAdapter;
    List<Fragment> mFragmentList;
    /**
     * Tab labels in page order; index i here pairs with the page of type i + 1 built below, so
     * adding a title also adds a page.
     */
    String[] mTitles = new String[]{"全部", "导师", "推荐", "热门"};


    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        mFragmentList = new ArrayList<>(mTitles.length);
        // List types are one-based: the first title gets type 1 and the fourth gets type 4.
        for (int i = 0; i < mTitles.length; i++) {
            // 创建主播列表
            mFragmentList.add(LiveTypeFragment.newInstance(i + 1));
        }
        //创建viewPager适配器
        mViewPagerAdapter = new LiveViewPagerAdapter(getChildFragmentManager(), mFragmentList);
        //设置预加载
        vp_live.setOffscreenPageLimit(mFragmentList.size());
        // The offscreen limit set just above equals the page count, so all four pages stay created
        // once built instead of being destroyed on swipe; the child fragment manager is used
        // because the pages live inside this fragment.
        vp_live.setAdapter(mViewPagerAdapter);
        // Adjust mode spreads the tabs across the indicator's width instead of scrolling, and with
        // the equal weights from getTitleWeight each of the four tabs gets a quarter.
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        //调整模式
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Each title view is given the pager and its own index, which ties tab position to
                // page position.
                return MagicIndicatorUtils.createLivePagerTitleView(getActivity(), mTitles[index], vp_live, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return MagicIndicatorUtils.createLiveIndicator(context);
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0F;
            }
        });
        mi_live.setNavigator(commonNavigator);
        // Links pager scrolling and page selection to the indicator so the highlight follows
        // swipes.
        ViewPagerHelper.bind(mi_live, vp_live);

    }

    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_live;
    }

    public static LiveFragment newInstance() {
        // The Bundle is empty, but attaching it keeps getArguments non-null for this fragment.
        Bundle args = new Bundle();
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
