/*
 * Blank page that only inflates fragment_live_empty; every lifecycle hook from BaseLazyFragment is
 * left empty, so the fragment shows its layout and does nothing else.
 */
package com.elsanix.honourfamily.ui.live;

import android.os.Bundle;
import android.view.View;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;

/**
 * 直播页左边的空白页：把画面层划走后只看直播画面
 */
public class LiveEmptyFragment extends BaseLazyFragment {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_live_empty;
    }

    @Override
    protected void initViewsAndEvents() {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onFirstUserInVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    /**
     * Attaches an empty Bundle so any code reading getArguments on this fragment gets an object
     * rather than null.
     */
    public static LiveEmptyFragment newInstance() {
        Bundle args = new Bundle();
        LiveEmptyFragment fragment = new LiveEmptyFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
