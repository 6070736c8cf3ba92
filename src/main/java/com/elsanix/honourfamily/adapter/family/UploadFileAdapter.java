/*
 * Serves the upload screen's tabs straight from a caller-built fragment list: page count is the
 * list size, and each position returns the fragment at that index.
 */
package com.elsanix.honourfamily.adapter.family;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 上传文件页的标签页：相册、视频、文档、音频
 */
public class UploadFileAdapter extends FragmentPagerAdapter {

    /**
     * Kept as passed in, not copied.
     */
    private final List<Fragment> fragments;

    public UploadFileAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
