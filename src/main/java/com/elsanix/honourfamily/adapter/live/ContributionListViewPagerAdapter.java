/*
 * Backs the contribution-ranking pager with a caller-supplied fragment list, returning the entry
 * at each position and reporting the list's size as the page count.
 */
package com.elsanix.honourfamily.adapter.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 贡献榜的分页（本场榜/周榜/总榜）
 */
public class ContributionListViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Same list the caller passed; not copied.
     */
    private List<Fragment> mFragments;

    public ContributionListViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
