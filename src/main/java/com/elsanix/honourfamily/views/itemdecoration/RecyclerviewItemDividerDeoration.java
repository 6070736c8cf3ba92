package com.elsanix.honourfamily.views.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid divider: lines of dividerSize px in the given colour between the cells of a grid of
 * spanCount columns (none on the outer edges).
 */
public class RecyclerviewItemDividerDeoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mDividerSize;
    private final Paint mPaint = new Paint();
    private final Rect mBounds = new Rect();

    public RecyclerviewItemDividerDeoration(int spanCount, int dividerSize, int color) {
        mSpanCount = spanCount;
        mDividerSize = dividerSize;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % mSpanCount;
        // Each cell gives up the same width, so the columns stay equal.
        outRect.left = column * mDividerSize / mSpanCount;
        outRect.right = mDividerSize - (column + 1) * mDividerSize / mSpanCount;
        outRect.top = position >= mSpanCount ? mDividerSize : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            c.drawRect(mBounds.left, mBounds.top, child.getLeft(), mBounds.bottom, mPaint);
            c.drawRect(child.getRight(), mBounds.top, mBounds.right, mBounds.bottom, mPaint);
            c.drawRect(child.getLeft(), mBounds.top, child.getRight(), child.getTop(), mPaint);
        }
    }
}
