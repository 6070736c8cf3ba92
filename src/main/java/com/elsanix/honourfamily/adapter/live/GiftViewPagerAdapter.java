/*
 * Pages gift fragments for the gift dialog from the list given to the constructor.
 */
package com.elsanix.honourfamily.adapter.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 礼物弹窗的分页：每页一个礼物 fragment
 */
public class GiftViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public GiftViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    /**
     * The index comes from the pager and must lie below getCount; a position past the list's end
     * throws IndexOutOfBoundsException.
     */
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
