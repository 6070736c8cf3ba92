package com.elsanix.honourfamily.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.elsanix.honourfamily.AppTest;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageJobsTest {

    @Before
    public void setUp() {
        AppTest.backend();
    }

    @Test
    public void recommendFeedShowsSections() {
        HomePageRecommendFragment f = host(HomePageRecommendFragment.newInstance(1));
        AppTest.until(() -> !f.mItems.isEmpty());
        assertTrue(f.mItems.get(0) instanceof com.elsanix.honourfamily.beans.homepage.BannerBean);
        RecyclerView.ViewHolder vh = holderAt(f.rv_homepage_recommend, 2);
        assertTrue(vh != null);
    }

    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static RecyclerView.ViewHolder holderAt(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        AppTest.until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }
}
