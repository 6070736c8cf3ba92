/*
 * Draws a circular record button with two looks, chosen by the recording flag. onSizeChanged
 * stores the size and builds the arc's bounding box, inset by the ring width. setIsRecord and
 * setProgress change state and call invalidate. When idle, it fills a red disc and outlines it
 * with a thick grey ring. When recording, it shows a smaller red dot and a thin grey ring. A red
 * arc then grows clockwise from the top as progress rises.
 */
package com.elsanix.honourfamily.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

public class RecordScreenView extends View {

    //红色画笔
    Paint mRedPaint;
    //圆环画笔
    Paint mGrayPaint;

    int mWidth;
    int mHeight;

    RectF mRectF;

    //小视频录制的进度
    float mProgress=0;

    //是否在录制中
    boolean mIsRecord=false;

    public RecordScreenView(Context context) {
        super(context);
        initial();
    }

    public RecordScreenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initial();
    }

    public RecordScreenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial();
    }

    private void initial(){
        mRedPaint = new Paint();
        mRedPaint.setAntiAlias(true);
        mRedPaint.setColor(Color.parseColor("#EA1D27"));
        mRedPaint.setStyle(Paint.Style.FILL);

        mGrayPaint = new Paint();
        mGrayPaint.setAntiAlias(true);
        mGrayPaint.setColor(Color.parseColor("#DBDBDB"));
        mGrayPaint.setStyle(Paint.Style.STROKE);

        mRectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Reset to fill on each frame because the recording branch switches this paint to stroke
        // for the arc; without this, later circles would be drawn as outlines.
        mRedPaint.setStyle(Paint.Style.FILL);
        if (mIsRecord) {
            canvas.drawCircle(mWidth / 2, mHeight / 2, AutoUtils.getPercentHeightSize(30), mRedPaint);
            mGrayPaint.setStrokeWidth(AutoUtils.getPercentHeightSize(5));

            // Radius is half the width less the 5-unit stroke, which matches the inset of mRectF,
            // so the arc runs over this ring in a square view.
            canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - AutoUtils.getPercentHeightSize(5), mGrayPaint);

            mRedPaint.setStyle(Paint.Style.STROKE);
            mRedPaint.setStrokeWidth(AutoUtils.getPercentHeightSize(5));
            // Starts at -90, the top of the circle; progress 25 gives a sweep of 360 * 0.25 = 90
            // degrees.
            canvas.drawArc(mRectF, -90, 360 * (mProgress / 100), false, mRedPaint);
        }
        else{
            // The idle ring uses a width-based size of 10, while the radius below subtracts a
            // height-based 10.
            mGrayPaint.setStrokeWidth(AutoUtils.getPercentWidthSize(10));
            canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - AutoUtils.getPercentHeightSize(10), mRedPaint);
            canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - AutoUtils.getPercentHeightSize(10), mGrayPaint);

        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        // Insets each side by the recording stroke width, so the stroked arc stays inside the
        // view's bounds.
        mRectF= new RectF(AutoUtils.getPercentHeightSize(5),AutoUtils.getPercentHeightSize(5),  w - AutoUtils.getPercentHeightSize(5), h - AutoUtils.getPercentHeightSize(5));
    }


    public void setProgress(float progress){
        mProgress = progress;
        invalidate();
    }

    public void setIsRecord(boolean isRecord){
        this.mIsRecord = isRecord;
        invalidate();
    }

    public boolean isRecord(){
        return  mIsRecord;
    }
}
