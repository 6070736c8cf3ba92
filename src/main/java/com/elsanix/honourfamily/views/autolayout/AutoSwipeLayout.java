package com.elsanix.honourfamily.views.autolayout;

import android.content.Context;
import android.util.AttributeSet;

import com.daimajia.swipe.SwipeLayout;

/**
 * SwipeLayout whose XML children give their sizes and margins in design px (see AutoPx).
 */
public class AutoSwipeLayout extends SwipeLayout {

    public AutoSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return AutoPx.scale(getContext(), attrs, super.generateLayoutParams(attrs));
    }
}
