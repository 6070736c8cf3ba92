/*
 * Hosts the user's orders as two swipeable pages, activity orders and mall orders, each a fragment
 * handed to MyOrderAdapter in that order. Tab headers and the ViewPager are kept in step both
 * ways. Tapping a header highlights it through changeTab and moves the pager, and swiping calls
 * changeTab through SwitchPageChangeListener. changeTab numbers tabs from 1 while pager pages
 * start at 0, so the listener adds one.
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
import com.elsanix.honourfamily.adapter.mine.MyOrderAdapter;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.mine.MyOrderFragment.MyOrderActivityFragment;
import com.elsanix.honourfamily.ui.mine.MyOrderFragment.MyOrderStoreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
@ContentView(R.layout.ui_my_order)
public class MyOrderUI extends BaseUI {
    /**
     * Tab numbers used by changeTab: ONE is the activity tab on page 0 and TWO the mall tab on
     * page 1.
     */
    private static final int USER_INFO_ZERO = 0;
    private static final int USER_INFO_ONE = 1;
    private static final int USER_INFO_TWO = 2;


    @ViewInject(R.id.vp_my_order)
    ViewPager vp_my_order;
    @ViewInject(R.id.tv_my_order_activity)
    TextView tv_my_order_activity;
    @ViewInject(R.id.view_line_activity)
    View view_line_activity;

    @ViewInject(R.id.ll_my_order_activity)
    RelativeLayout ll_my_order_activity;
    @ViewInject(R.id.tv_my_order_store)
    TextView tv_my_order_store;
    @ViewInject(R.id.view_line_store)
    View view_line_store;

    @ViewInject(R.id.ll_my_order_store)
    RelativeLayout ll_my_order_store;
    private MyOrderActivityFragment myOrderActivityFragment;//活动
    private MyOrderStoreFragment myOrderStoreFragment;//商城

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("我的订单");
        List<Fragment> fragmentList = new ArrayList<>();
        myOrderActivityFragment = MyOrderActivityFragment.newInstance();
        myOrderStoreFragment = MyOrderStoreFragment.newInstance();
        // The add order fixes the page indexes (activity is page 0, mall is page 1), which the
        // header clicks and the changeTab mapping rely on.
        fragmentList.add(myOrderActivityFragment);
        fragmentList.add(myOrderStoreFragment);
        MyOrderAdapter myOrderAdapter = new MyOrderAdapter(getSupportFragmentManager(), fragmentList);
        vp_my_order.setAdapter(myOrderAdapter);
        vp_my_order.addOnPageChangeListener(new SwitchPageChangeListener());
        ll_my_order_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header is highlighted directly. setCurrentItem then fires onPageSelected
                // only if the page actually changes, and that call repeats the same highlighting,
                // which has no further effect because changeTab only sets fixed states.
                changeTab(USER_INFO_ONE);
                vp_my_order.setCurrentItem(0);
            }
        });
        ll_my_order_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(USER_INFO_TWO);
                vp_my_order.setCurrentItem(1);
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
        Intent intent = new Intent(context, MyOrderUI.class);
        context.startActivity(intent);
    }

    /**
     * Highlights one header in colorPrimary with a visible underline and turns the other black
     * with its underline hidden. Values other than 1 and 2 change nothing. setControlBasis never
     * calls this, so the look at start comes from the layout.
     */
    private void changeTab(int x) {
        if (x == USER_INFO_ONE) {
            tv_my_order_activity.setTextColor(getResources().getColor(R.color.colorPrimary));
            view_line_activity.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));

            tv_my_order_store.setTextColor(getResources().getColor(R.color.black));
            view_line_store.setVisibility(View.INVISIBLE);

            view_line_activity.setVisibility(View.VISIBLE);
        } else if (x == USER_INFO_TWO) {
            tv_my_order_store.setTextColor(getResources().getColor(R.color.colorPrimary));
            view_line_store.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));


            tv_my_order_activity.setTextColor(getResources().getColor(R.color.black));
            view_line_activity.setVisibility(View.INVISIBLE);

            view_line_store.setVisibility(View.VISIBLE);
        }
    }

    //切换页面监听
    private class SwitchPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Example: swiping to page 1 gives changeTab(2), which highlights the mall header.
            changeTab(position + 1);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
