/*
 * Turns a caller-built list of category fragments into pager pages, one per entry in list order;
 * the page count is simply the list size.
 */
package com.elsanix.honourfamily.adapter.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 直播页的分类列表页（全部/导师/推荐/热门）
 */
public class LiveViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public LiveViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Stored as passed, not copied.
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
