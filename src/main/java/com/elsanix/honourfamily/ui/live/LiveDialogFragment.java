/*
 * Dialog for the live page that holds a two-page ViewPager: page 0 is an empty fragment and page 1
 * is the live layer for mLiveId. It opens on page 1, so swiping to page 0 shows the empty page.
 * Pressing back closes the dialog and also finishes the host activity.
 */
package com.elsanix.honourfamily.ui.live;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.elsanix.honourfamily.R;

/**
 * 进入直播页对话框Fragment
 */
public class LiveDialogFragment extends DialogFragment {
    ViewPager vp_live;

    int mLiveId;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        System.out.println(getClass().getSimpleName() + "  onSaveinstanceState");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_live_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLiveId = getArguments().getInt("live_id");
        vp_live = (ViewPager) view.findViewById(R.id.vp_live);
        // The pages use the child fragment manager because they live inside this fragment.
        vp_live.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getCount is 2, so only positions 0 and 1 are requested and the null return is
                // not reached.
                if (position == 0) {
                    return LiveEmptyFragment.newInstance();
                } else if (position == 1) {
                    return LiveLayerFragment.newInstance(mLiveId, true);
                }
                return null;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Opens on the live layer instead of the empty page.
        vp_live.setCurrentItem(1);
        // Resizes the dialog window when the soft keyboard opens, so input on the live layer stays
        // visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.LiveDialog) {
            @Override
            public void onBackPressed() {
                // Dismisses the dialog and then also ends the host activity, so one back press
                // leaves the live page.
                super.onBackPressed();
                //直播Activity关闭
                getActivity().finish();
            }
        };
    }


    public static LiveDialogFragment newInstance(int liveId) {
        Bundle args = new Bundle();
        args.putInt("live_id", liveId);
        LiveDialogFragment fragment = new LiveDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
