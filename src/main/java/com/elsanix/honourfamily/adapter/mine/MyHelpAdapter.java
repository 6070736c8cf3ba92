/*
 * Drives the help-and-feedback pager: getItem returns the list's fragment at the requested
 * position and getCount its size, so tab order is the list's order.
 */
package com.elsanix.honourfamily.adapter.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 帮助与反馈：意见反馈/在线客服两页
 */
public class MyHelpAdapter extends FragmentPagerAdapter {
    /**
     * Shared with the caller, not copied.
     */
    private List<Fragment> mFragments;

    public MyHelpAdapter(FragmentManager fm, List<Fragment> fragments) {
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
