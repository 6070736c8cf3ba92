/*
 * Hosts two help pages in a ViewPager, with HelpFeedbackFragment at position 0 and
 * HelpServerFragment at 1, and uses two header labels as tabs. The tabs are numbered 1 and 2 while
 * the pager positions are 0 and 1. Header clicks call changeTab and then setCurrentItem, and
 * swipes reach changeTab through onPageSelected with the position plus one. Both routes keep the
 * header styling in step with the visible page.
 */
package com.elsanix.honourfamily.ui.mine.SystemSetting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.mine.MyHelpAdapter;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.mine.MyHelpFragment.HelpFeedbackFragment;
import com.elsanix.honourfamily.ui.mine.MyHelpFragment.HelpServerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助与反馈
 */
@ContentView(R.layout.ui_help_feedback)
public class HelpFeedbackUI extends BaseUI {
    @ViewInject(R.id.vp_help)
    ViewPager vp_help;
    @ViewInject(R.id.tv_help_left)
    TextView tv_help_left;
    @ViewInject(R.id.tv_help_right)
    TextView tv_help_right;
    private HelpFeedbackFragment helpFeedbackFragment;
    private HelpServerFragment helpServerFragment;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        // The order of this list sets the page positions that the header clicks and changeTab rely
        // on.
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        helpFeedbackFragment = HelpFeedbackFragment.newInstance();
        helpServerFragment = HelpServerFragment.newInstance();

        fragmentList.add(helpFeedbackFragment);
        fragmentList.add(helpServerFragment);

        MyHelpAdapter myHelpAdapter = new MyHelpAdapter(getSupportFragmentManager(), fragmentList);
        vp_help.setAdapter(myHelpAdapter);
        // setControlBasis never calls changeTab, so until a tab is selected the header looks as
        // the layout defines it.
        vp_help.addOnPageChangeListener(new SwitchPageChangeListener());

        tv_help_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(1);
                // If the page actually changes, onPageSelected calls changeTab again with the same
                // tab, which only reapplies the same styles.
                vp_help.setCurrentItem(0);

            }
        });
        tv_help_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(2);
                vp_help.setCurrentItem(1);
            }
        });
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, HelpFeedbackUI.class);
        context.startActivity(intent);
    }

    private class SwitchPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Maps position 0 to tab 1 and position 1 to tab 2.
            changeTab(position + 1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void changeTab(int tab) {
        // Each case styles both labels: the chosen one gets colorPrimary text and its selected
        // shape, and the other gets white text and its unselected shape. Values other than 1 or 2
        // change nothing.
        switch (tab) {
            case 1:
                tv_help_left.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_help_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_help_ideo_left_selected));

                tv_help_right.setTextColor(getResources().getColor(R.color.white));
                tv_help_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_help_service_right_unselected));
                break;
            case 2:
                tv_help_left.setTextColor(getResources().getColor(R.color.white));
                tv_help_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_help_ideo_left_unselected));

                tv_help_right.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_help_right.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_help_service_right_selected));
                break;
        }
    }
}
