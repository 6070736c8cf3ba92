/*
 * Supplies the VIP screen's pager pages from a caller-built fragment list, returning the entry at
 * each position and counting pages by list size.
 */
package com.elsanix.honourfamily.adapter.vip;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * VIP页面的直播/视频列表页
 */
public class VipViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Stored as given; the adapter never changes it.
     */
    private List<Fragment> mFragments;

    public VipViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
