// Stand-in for autolayout's AutoLayoutHelper (com.zhy.autolayout): scales a child's XML size and margins given in px, as design px.
package com.zhy.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * Reads only width, height and margins given in px. It ignores the padding, text size and base
 * width or height options that autolayout handles.
 */
class AutoLayoutHelper {
    // Sorted by id, as obtainStyledAttributes needs.
    private static final int[] ATTRS = {
            android.R.attr.layout_width, android.R.attr.layout_height, android.R.attr.layout_margin,
            android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom};

    /**
     * Values in other units (dp, sp, match_parent...) are left as they are.
     */
    static void scale(Context context, AttributeSet attrs, ViewGroup.MarginLayoutParams lp) {
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        lp.width = scale(a, 0, lp.width, true);
        lp.height = scale(a, 1, lp.height, false);
        if (isPx(a, 2)) {
            lp.leftMargin = lp.rightMargin = scale(a, 2, lp.leftMargin, true);
            lp.topMargin = lp.bottomMargin = scale(a, 2, lp.topMargin, false);
        } else {
            lp.leftMargin = scale(a, 3, lp.leftMargin, true);
            lp.topMargin = scale(a, 4, lp.topMargin, false);
            lp.rightMargin = scale(a, 5, lp.rightMargin, true);
            lp.bottomMargin = scale(a, 6, lp.bottomMargin, false);
        }
        a.recycle();
    }

    private static boolean isPx(TypedArray a, int index) {
        TypedValue value = a.peekValue(index);
        return value != null && value.type == TypedValue.TYPE_DIMENSION
                && value.getComplexUnit() == TypedValue.COMPLEX_UNIT_PX;
    }

    private static int scale(TypedArray a, int index, int value, boolean horizontal) {
        if (!isPx(a, index)) {
            return value;
        }
        return horizontal ? AutoUtils.getPercentWidthSize(value) : AutoUtils.getPercentHeightSize(value);
    }
}
