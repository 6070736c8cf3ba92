package com.elsanix.honourfamily.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.elsanix.honourfamily.R;

/**
 * 轮播图指示器: a row of dots, the one of the current banner highlighted.
 */
public class MyViewPagerIndicator extends LinearLayout {

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public MyViewPagerIndicator(Context context) {
        this(context, null);
    }

    public MyViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Replaces the dots with count new ones, the first selected.
     */
    public void addDotView(int count) {
        removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            dot.setBackgroundDrawable(drawable);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        select(0);
    }

    /**
     * Shows count dots and follows the pager; its positions are taken modulo count, since banner
     * pagers repeat their pages.
     */
    public void bindBannerViewPager(ViewPager viewPager, final int count) {
        // A row bound again (recycled) drops the listener of its last binding.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        addDotView(count);
        if (count == 0) {
            return;
        }
        select(viewPager.getCurrentItem() % count);
        mViewPager = viewPager;
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position % count);
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
    }

    private void select(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable drawable = (GradientDrawable) getChildAt(i).getBackground();
            drawable.setColor(getResources().getColor(i == index
                    ? R.color.views_indicator_dot_selected : R.color.views_indicator_dot_normal));
        }
    }
}
