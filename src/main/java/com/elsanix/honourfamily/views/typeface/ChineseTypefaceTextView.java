/*
 * TextView that adds no behaviour to AppCompatTextView. Each of its three constructors passes
 * straight to the parent, and the ones taking an AttributeSet let it be declared and styled in XML
 * layouts.
 */
package com.elsanix.honourfamily.views.typeface;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 中文字体
 */

public class ChineseTypefaceTextView extends AppCompatTextView {
    public ChineseTypefaceTextView(Context context) {
        super(context);
    }

    public ChineseTypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChineseTypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
