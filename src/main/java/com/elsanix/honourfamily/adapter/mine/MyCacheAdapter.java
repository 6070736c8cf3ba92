/*
 * Provides the cached-video pager's pages by index from the fragment list handed in, with as many
 * pages as the list holds.
 */
package com.elsanix.honourfamily.adapter.mine;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 缓存视频：已缓存/缓存中两页
 */
public class MyCacheAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public MyCacheAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for that position yet.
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
