// Stand-in for daimajia's SwipeLayout (com.daimajia.swipe): a row whose top child slides left to pull its first child (the bottom view) in from the right.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {PullOut}

    public enum DragEdge {Right}

    private final ViewDragHelper mDragHelper;
    private ShowMode mShowMode = ShowMode.PullOut;
    private DragEdge mDragEdge = DragEdge.Right;
    // How far the surface is moved left: 0 closed, the bottom view's width when open.
    private int mOffset;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return getChildCount() >= 2 && child == surface();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getChildCount() >= 2 ? bottom().getMeasuredWidth() : 0;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-bottom().getMeasuredWidth(), Math.min(0, left));
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mOffset = -left;
                // Pull out: the bottom view moves in with the surface.
                bottom().offsetLeftAndRight(getWidth() - mOffset - bottom().getLeft());
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int width = bottom().getMeasuredWidth();
                boolean open = xvel < 0 || (xvel == 0 && mOffset > width / 2);
                mDragHelper.settleCapturedViewAt(open ? -width : 0, 0);
                invalidate();
            }
        });
    }

    /**
     * Stored but never read: this stub always pulls the bottom view out from the right. The
     * library also lays the bottom view down and can swipe from other edges.
     */
    public void setShowMode(ShowMode showMode) {
        mShowMode = showMode;
    }

    public void setDragEdge(DragEdge dragEdge) {
        mDragEdge = dragEdge;
    }

    private View bottom() {
        return getChildAt(0);
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() < 2) {
            super.onLayout(changed, left, top, right, bottom);
            return;
        }
        int width = right - left;
        View surface = surface();
        View bottomView = bottom();
        mOffset = Math.min(mOffset, bottomView.getMeasuredWidth());
        surface.layout(-mOffset, 0, width - mOffset, surface.getMeasuredHeight());
        bottomView.layout(width - mOffset, 0, width - mOffset + bottomView.getMeasuredWidth(), bottomView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
