/*
 * Text view with no behaviour of its own beyond AppCompatTextView. All three constructors only
 * forward their arguments, so XML attributes and default styles work as in the parent.
 */
package com.elsanix.honourfamily.views.typeface;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class EnglishTypefaceTextView extends AppCompatTextView {
    public EnglishTypefaceTextView(Context context) {
        super(context);
    }

    public EnglishTypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnglishTypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
