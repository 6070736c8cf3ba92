/*
 * Shows purchases on two ViewPager pages, live and video, under a header of two clickable tabs.
 * setControlBasis builds both fragments in a fixed order and hands them to MyBuyAdapter. It routes
 * tab clicks and page swipes to changeTab. Tab numbers start at 1 and page indexes at 0, so tab 1
 * pairs with page 0 and tab 2 with page 1.
 */
package com.elsanix.honourfamily.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.adapter.mine.MyBuyAdapter;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.mine.MyBuyFragment.MyBuyLiveFragment;
import com.elsanix.honourfamily.ui.mine.MyBuyFragment.MyBuyVideoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的购买界面
 */
@ContentView(R.layout.ui_my_buy)
public class MyBuyUI extends BaseUI {
    @ViewInject(R.id.rl_my_buy_live)
    RelativeLayout rl_my_buy_live;
    @ViewInject(R.id.rl_my_buy_video)
    RelativeLayout rl_my_buy_video;
    @ViewInject(R.id.tv_my_buy_live)
    TextView tv_my_buy_live;
    @ViewInject(R.id.tv_my_buy_video)
    TextView tv_my_buy_video;
    @ViewInject(R.id.view_line_live)
    View view_line_live;
    @ViewInject(R.id.view_line_video)
    View view_line_video;
    @ViewInject(R.id.vp_my_buy)
    ViewPager vp_my_buy;
    /**
     * Kept as fields, but only read while the page list is being built.
     */
    private MyBuyLiveFragment myBuyLiveFragment;
    private MyBuyVideoFragment myBuyVideoFragment;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("我的购买");
        List<Fragment> fragmentList = new ArrayList<>();
        myBuyLiveFragment = MyBuyLiveFragment.newInstance();
        myBuyVideoFragment = MyBuyVideoFragment.newInstance();
        // The order of these adds sets the page indexes: live is page 0 and video is page 1, which
        // the click handlers and onPageSelected both rely on.
        fragmentList.add(myBuyLiveFragment);
        fragmentList.add(myBuyVideoFragment);
        MyBuyAdapter myBuyAdapter = new MyBuyAdapter(getSupportFragmentManager(), fragmentList);
        vp_my_buy.setAdapter(myBuyAdapter);
        // Swiping pages keeps the header in step through onPageSelected, not only tapping a tab.
        vp_my_buy.addOnPageChangeListener(new SwitchPageChangeListener());
        rl_my_buy_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header is recoloured at once. setCurrentItem then fires onPageSelected if
                // the page actually changes, which calls changeTab again with the same number.
                changeTab(1);
                vp_my_buy.setCurrentItem(0);
            }
        });
        rl_my_buy_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(2);
                vp_my_buy.setCurrentItem(1);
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
        Intent intent = new Intent(context, MyBuyUI.class);
        context.startActivity(intent);
    }

    //切换标签的文字颜色和下划线
    private void changeTab(int x) {
        if (x == 1) {
            tv_my_buy_live.setTextColor(getResources().getColor(R.color.colorPrimary));
            // The underline background is set from the primary colour resource each time before
            // the underline is made visible.
            view_line_live.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
            tv_my_buy_video.setTextColor(getResources().getColor(R.color.black));
            view_line_video.setVisibility(View.INVISIBLE);
            view_line_live.setVisibility(View.VISIBLE);
        } else if (x == 2) {
            tv_my_buy_video.setTextColor(getResources().getColor(R.color.colorPrimary));
            view_line_video.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
            tv_my_buy_live.setTextColor(getResources().getColor(R.color.black));
            view_line_live.setVisibility(View.INVISIBLE);
            view_line_video.setVisibility(View.VISIBLE);
        }
    }

    private class SwitchPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Turns the 0-based page index into a tab number: page 0 calls changeTab(1) and page 1
            // calls changeTab(2).
            changeTab(position + 1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
