/*
 * Maps each purchase-history page to the fragment at the same index in the supplied list, with the
 * page count taken from that list's size.
 */
package com.elsanix.honourfamily.adapter.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的购买：直播/视频两页
 */
public class MyBuyAdapter extends FragmentPagerAdapter {
    /**
     * Not copied from the argument.
     */
    private List<Fragment> mFragments;

    public MyBuyAdapter(FragmentManager fm, List<Fragment> fragments) {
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
