/*
 * Shows an image and then writes the view's own size over it in green, for example "320x240", at
 * the top-left corner, which helps check measured layout sizes.
 */
package com.elsanix.honourfamily.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class DebugImageView extends AppCompatImageView {

    /**
     * Set up identically by each constructor: green with 24px text.
     */
    Paint mPaint = new Paint();

    public DebugImageView(Context context) {
        super(context);
        mPaint.setColor(Color.GREEN);
        mPaint.setTextSize(24f);
    }

    public DebugImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GREEN);
        mPaint.setTextSize(24f);
    }

    public DebugImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.GREEN);
        mPaint.setTextSize(24f);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the ascent, a negative value, as the baseline's y, so the top of the glyphs sits at
        // y=0 rather than being cut off above the view.
        canvas.drawText(getWidth() + "x" + getHeight(), 0, -mPaint.ascent(), mPaint);
    }
}
