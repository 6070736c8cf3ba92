/*
 * Draws a text view on top of an optional rounded-rectangle background whose colour is set at run
 * time from a colour string. onSizeChanged keeps the rectangle equal to the view bounds, and
 * setCustomColor stores the parsed colour and asks for a redraw. onDraw paints the rectangle
 * before calling the superclass, so the text lands on top of it.
 */
package com.elsanix.honourfamily.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zhy.autolayout.utils.AutoUtils;

public class CustomColorRectFView extends AppCompatTextView {

    //圆角大小
    private  int mRadius = AutoUtils.getPercentWidthSize(4);
    /**
     * Holds -1 until setCustomColor is called; while it holds -1, onDraw paints no background.
     */
    private  int mColor = -1;
    private RectF mRectF=new RectF();
    private Paint mPaint;


    public CustomColorRectFView(Context context) {
        super(context);
        initial();
    }

    public CustomColorRectFView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public CustomColorRectFView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }


    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot read, leaving the
     * previous colour in place; postInvalidate lets callers use this from any thread.
     */
    public void setCustomColor(String color){
        mColor = Color.parseColor(color);
        postInvalidate();
    }


    private void initial(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if(mColor != -1){
            mPaint.setColor(mColor);
            // The same radius is used for both corners' x and y, so corners are circular.
            canvas.drawRoundRect(mRectF, mRadius, mRadius, mPaint);
        }
        super.onDraw(canvas);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRectF.left = 0;
        mRectF.top = 0;
        mRectF.right = w;
        mRectF.bottom = h;
    }


}
