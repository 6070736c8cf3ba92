/*
 * Wraps a click callback so it fires at most once per 3000 ms for each listener instance.
 */
package com.elsanix.honourfamily.utils;

import android.view.View;

import java.util.Calendar;

public class NoDoubleCilckListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 3000;
    private long lastClickTime = 0;
    OnNoDoubleClick onNoDoubleClicks;

    public NoDoubleCilckListener(OnNoDoubleClick onNoDoubleClick) {
        this.onNoDoubleClicks = onNoDoubleClick;
    }

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Timing counts from the last accepted click. Clicks at t, t+1000 and t+3500 fire the
        // first and the third, and a gap of exactly 3000 is ignored.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            // 进行点击事件后的逻辑操作
            onNoDoubleClicks.onNoDoubleClick(v);
        }
    }

    /**
     * 防重复点击
     */
    public interface OnNoDoubleClick {
        void onNoDoubleClick(View v);
    }
}
