/*
 * Wraps a caller-supplied fragment list as pager pages, with position i returning the i-th
 * fragment and the page count equal to the list size.
 */
package com.elsanix.honourfamily.adapter.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 个人主页与我的账户的分页（按传入的 Fragment 顺序）
 */
public class MyMessageAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public MyMessageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The list must not be null; the count is read straight from it.
        return mFragments.size();
    }
}
