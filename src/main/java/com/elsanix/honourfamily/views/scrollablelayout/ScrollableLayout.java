package com.elsanix.honourfamily.views.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that scrolls away before the list below does.
 * The last child (e.g. the ViewPager of lists) fills the height left under the children between,
 * so once the header is gone the rest fills the view. Dragging up first hides the header; dragging
 * down shows it again once the current list (see getHelper()) is back at its top.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final int mTouchSlop;
    private int mMaxY;
    private float mLastY;
    private int mGestureScroll;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View header = getChildAt(0);
        if (header == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        LayoutParams headerParams = (LayoutParams) header.getLayoutParams();
        mMaxY = header.getVisibility() == GONE ? 0
                : header.getMeasuredHeight() + headerParams.topMargin + headerParams.bottomMargin;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + mMaxY, MeasureSpec.EXACTLY));
        int count = getChildCount();
        if (count > 1) {
            int used = 0;
            for (int i = 1; i < count - 1; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    used += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                }
            }
            View last = getChildAt(count - 1);
            LayoutParams lp = (LayoutParams) last.getLayoutParams();
            last.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - used - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
        }
        if (getScrollY() > mMaxY) {
            scrollTo(0, mMaxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mGestureScroll = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = Math.round(mLastY - ev.getY());
                mLastY -= dy;
                int scrollY = getScrollY();
                if ((dy > 0 && scrollY < mMaxY) || (dy < 0 && scrollY > 0 && mHelper.isTop())) {
                    // Moving the content with the finger leaves the touch still in the children's
                    // coordinates, so the list only scrolls by what the header doesn't take.
                    scrollTo(0, scrollY + dy);
                    mGestureScroll += Math.abs(getScrollY() - scrollY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mGestureScroll > mTouchSlop) {
                    // A drag that moved the header is no click on what lies under the finger.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(mMaxY, y)));
    }
}
