// Stand-in for autolayout's AutoFrameLayout (com.zhy.autolayout): a FrameLayout whose children's XML px sizes are design px.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Only XML size and margins in px are scaled, once, when params are parsed. Padding and text size
 * are not scaled, as autolayout scales them.
 */
public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context) {
        super(context);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams lp = super.generateLayoutParams(attrs);
        AutoLayoutHelper.scale(getContext(), attrs, lp);
        return lp;
    }
}
