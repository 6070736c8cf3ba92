/*
 * Feeds the home pager from a list of fragments supplied by the caller; each position maps to the
 * list entry at that index, and the number of pages equals the list's size.
 */
package com.elsanix.honourfamily.adapter.homepage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页的分页：每页一个 fragment，按列表顺序
 */
public class HomePageActivityViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public HomePageActivityViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
