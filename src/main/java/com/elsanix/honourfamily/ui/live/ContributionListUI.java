/*
 * Hosts three ContributionListFragment pages, one per ranking tab, in a ViewPager tied to a
 * MagicIndicator tab strip. setControlBasis reads the live id and anchor id from the intent and
 * builds the fragments with types 1 to 3. It then binds equally weighted tab titles to the pager.
 * prepareData and netWork are empty because each fragment loads its own data when it is first
 * shown.
 */
package com.elsanix.honourfamily.ui.live;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.live.ContributionListViewPagerAdapter;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.MagicIndicatorUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 贡献榜ui
 */
@ContentView(R.layout.activity_contribution_list)
public class ContributionListUI extends BaseUI {
    @ViewInject(R.id.mi_contribution_list)
    MagicIndicator mi_contribution_list;
    @ViewInject(R.id.vp_contribution_list)
    ViewPager vp_contribution_list;

    ContributionListViewPagerAdapter mViewPagerAdapter;
    List<Fragment> mFragmentList;
    int mLiveId;
    int mAuid;
    /**
     * Tab titles in page order; index i pairs with the fragment created with type i+1.
     */
    String[] mTitles = new String[]{"本场榜","周榜","总榜"};

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        mLiveId = getIntent().getIntExtra("live_id", -1);//直播id
        mAuid = getIntent().getIntExtra("auid", -1);//主播id
        // Without a live id the page is closed; -1 is the default given to the intent lookup
        // above.
        if (mLiveId==-1){
            finish();
        }
        setTitle("贡献榜");
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Types run 1, 2, 3 for indexes 0, 1, 2, matching the order of mTitles.
            mFragmentList.add(ContributionListFragment.newInstance(i+1,mLiveId,mAuid));
        }
        mViewPagerAdapter = new ContributionListViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        vp_contribution_list.setAdapter(mViewPagerAdapter);
        // Keeps all three fragments alive, so switching tabs does not rebuild them and each one
        // loads only on its first visit.
        vp_contribution_list.setOffscreenPageLimit(mFragmentList.size());
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode, together with a weight of 1 for every title, spreads the three titles
        // evenly across the strip.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from mTitles, so it must stay equal to the number of
                // fragments built above.
                return mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return MagicIndicatorUtils.createHomePagePagerTitleView(ContributionListUI.this, mTitles[index], vp_contribution_list, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return MagicIndicatorUtils.createHomePagePagerIndicator(ContributionListUI.this);
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1f;
            }
        });
        mi_contribution_list.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager scrolling and page changes.
        ViewPagerHelper.bind(mi_contribution_list, vp_contribution_list);
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        // Returns no loading target, since this page has no loading state of its own.
        return null;
    }

    public static void toActivity(Context context,int liveId,int auid) {
        Intent intent = new Intent(context, ContributionListUI.class);
        intent.putExtra("live_id",liveId);
        intent.putExtra("auid",auid);
        context.startActivity(intent);
    }
}
