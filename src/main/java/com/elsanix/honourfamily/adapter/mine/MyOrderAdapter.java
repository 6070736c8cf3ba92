/*
 * Serves the order-history pager by index from the fragments passed to the constructor; the number
 * of pages is that list's size.
 */
package com.elsanix.honourfamily.adapter.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的订单：活动/商城两页
 */
public class MyOrderAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public MyOrderAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    /**
     * For a two-entry list, positions 0 and 1 return the first and second fragment.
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
