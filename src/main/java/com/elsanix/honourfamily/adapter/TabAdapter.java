/*
 * Supplies the main screen's pages by using the pager position as an index into EnumTAB.values().
 * Each constant picks which fragment to build, so page count and page order both follow the enum's
 * declaration order.
 */
package com.elsanix.honourfamily.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elsanix.honourfamily.enums.EnumTAB;
import com.elsanix.honourfamily.ui.family.FamilyFragment;
import com.elsanix.honourfamily.ui.homepage.HomePageFragment;
import com.elsanix.honourfamily.ui.live.LiveFragment;
import com.elsanix.honourfamily.ui.mine.MineFragment;
import com.elsanix.honourfamily.ui.vip.VipFragment;

/**
 * 主页标签页面，按EnumTAB顺序
 */
public class TabAdapter extends FragmentPagerAdapter {

    public TabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to count minus one, so the index stays in range; any constant other
        // than TAB1 to TAB4 falls to default and gets MineFragment.
        switch (EnumTAB.values()[position]) {
            case TAB1:
                return new HomePageFragment();
            case TAB2:
                return LiveFragment.newInstance();
            case TAB3:
                return VipFragment.newInstance();
            case TAB4:
                return FamilyFragment.newInstance();
            default:
                return MineFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return EnumTAB.values().length;
    }
}
