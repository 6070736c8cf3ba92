/*
 * Lets the second child be dragged left over the first through a ViewDragHelper, clamped between 0
 * and minus the menu width, and reports position changes to an optional listener. Touch events go
 * to the helper, whose callbacks move the content and pass each new left edge to updateState. On
 * release the layout opens or closes. Smooth moves go through smoothSlideViewTo, and computeScroll
 * steps them frame by frame. Other moves offset the content directly. Both children are read in
 * onFinishInflate, so the layout has to come from XML with at least two children.
 */
package com.elsanix.honourfamily.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑删除: holds a menu (first child) under the content (second child); dragging the content to
 * the left uncovers the menu at the right edge.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * CLOSE means the content's left edge is 0, OPEN means it is at minus the menu width, and
     * DRAGGING is anything in between.
     */
    private enum State {CLOSE, DRAGGING, OPEN}

    private final ViewDragHelper mDragHelper;
    private View mMenuView;
    private View mContentView;
    private State mState = State.CLOSE;
    private OnDragStateChangeListener mOnDragStateChangeListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper receives this layout's touch events and calls back into the callback below.
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the content can be captured, so the menu underneath never moves with a
                // drag.
                return child == mContentView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets the helper treat horizontal moves as drags, and the menu
                // width is the farthest the content can travel.
                return mMenuView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // With a 200 px menu, a requested left of -250 becomes -200 and a requested left
                // of 30 becomes 0, so the content never goes right of its resting place.
                return Math.max(-mMenuView.getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // User drags and helper-driven settling both land here, so the listener sees every
                // step of either.
                updateState(left);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A fling or more than half the menu uncovered opens it; anything else closes.
                if (xvel < -mDragHelper.getMinVelocity() || (xvel <= 0 && mContentView.getLeft() < -mMenuView.getWidth() / 2)) {
                    // With a 200 px menu, a slow release at left -120 is past -100 and opens,
                    // while a release at -80 closes.
                    open(true);
                } else {
                    close(true);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Later code uses these fields without null checks.
        mMenuView = getChildAt(0);
        mContentView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Read before super.onLayout, which puts the children back at their FrameLayout positions.
        int offset = mContentView.getLeft();
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        // The menu is pinned to the right edge whatever gravity its layout params give.
        mMenuView.layout(width - mMenuView.getMeasuredWidth(), 0, width, mMenuView.getMeasuredHeight());
        // Keeps the content where the drag left it across layout passes.
        mContentView.offsetLeftAndRight(offset - mContentView.getLeft());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper starts intercepting once a horizontal drag passes the touch slop, taking the
        // gesture from the children.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            // While the content is being dragged, a scrolling parent such as a list is kept from
            // taking the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the settling content one step and posts another frame until it arrives.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void open(boolean smooth) {
        moveContentTo(-mMenuView.getWidth(), smooth);
    }

    public void close(boolean smooth) {
        moveContentTo(0, smooth);
    }

    private void moveContentTo(int left, boolean smooth) {
        if (smooth) {
            // A false result means there is nothing to animate, so no frame is posted.
            if (mDragHelper.smoothSlideViewTo(mContentView, left, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // The helper is bypassed here, so there is no position callback and updateState is
            // called directly.
            mContentView.offsetLeftAndRight(left - mContentView.getLeft());
            updateState(left);
        }
    }

    /**
     * Reports the start of opening or closing, dragging, and the open and closed ends.
     */
    private void updateState(int left) {
        // With a 200 px menu, a left of 0 gives CLOSE, -200 gives OPEN and -50 gives DRAGGING.
        State state = left == 0 ? State.CLOSE : left == -mMenuView.getWidth() ? State.OPEN : State.DRAGGING;
        State last = mState;
        // The state is kept even without a listener, so one set later starts from the right last
        // state.
        mState = state;
        if (mOnDragStateChangeListener == null) {
            return;
        }
        if (state == State.DRAGGING) {
            // Only the first step away from an end reports a start, and every later DRAGGING step
            // only calls onDragging.
            if (last == State.CLOSE) {
                mOnDragStateChangeListener.onStartOpen(this);
            } else if (last == State.OPEN) {
                mOnDragStateChangeListener.onStartClose(this);
            }
            mOnDragStateChangeListener.onDragging();
        } else if (state != last) {
            if (state == State.OPEN) {
                mOnDragStateChangeListener.onOpen(this);
            } else {
                mOnDragStateChangeListener.onClose(this);
            }
        }
    }

    public void setOnDragStateChangeListener(OnDragStateChangeListener listener) {
        mOnDragStateChangeListener = listener;
    }

    public interface OnDragStateChangeListener {
        void onOpen(SwipeLayout swipeLayout);

        void onDragging();

        void onClose(SwipeLayout swipeLayout);

        void onStartOpen(SwipeLayout swipeLayout);

        void onStartClose(SwipeLayout swipeLayout);
    }
}
