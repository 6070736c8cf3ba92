/*
 * Lays out up to nine adapter-made ImageViews as equal square cells with a 2 dp gap between them.
 * setImagesData rebuilds the children and picks the column count. onMeasure and onLayout both read
 * that count from mColumns: onMeasure sizes the cells from the width and sets the height from the
 * row count, and onLayout places each child row by row. The adapter must be set before the data,
 * or setImagesData shows nothing.
 */
package com.elsanix.honourfamily.views.groupimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 九宫格图片 (group avatar): up to 9 images in square cells, one column for one image, two for up
 * to four, three for more.
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private final int mGap;
    private NineGridImageViewAdapter<T> mAdapter;
    /**
     * Starts at 1 so that measuring before any data never divides getCellSize by zero.
     */
    private int mColumns = 1;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 2 dp in pixels, truncated; at density 3 this is 6 px.
        mGap = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    /**
     * Shows the first 9 items, each in an ImageView from the adapter.
     */
    public void setImagesData(List<T> data) {
        removeAllViews();
        if (mAdapter == null || data == null) {
            return;
        }
        int count = Math.min(data.size(), MAX_COUNT);
        // Three items give 2 columns (two rows, one cell empty); five give 3 columns.
        mColumns = count <= 1 ? 1 : count <= 4 ? 2 : 3;
        for (int i = 0; i < count; i++) {
            ImageView imageView = mAdapter.generateImageView(getContext());
            addView(imageView);
            mAdapter.onDisplayImage(getContext(), imageView, data.get(i));
        }
        requestLayout();
    }

    private int getCellSize(int width) {
        // Example: width 300 with no padding, 3 columns and a 6 px gap gives (300 - 12) / 3 = 96
        // px.
        return (width - getPaddingLeft() - getPaddingRight() - mGap * (mColumns - 1)) / mColumns;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = getCellSize(width);
        // Rounds up, so 5 children in 3 columns make 2 rows.
        int rows = (getChildCount() + mColumns - 1) / mColumns;
        // Clamped at 0, because a width smaller than the padding plus gaps gives a negative cell
        // size.
        int cellSpec = MeasureSpec.makeMeasureSpec(Math.max(cell, 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // resolveSize keeps this height unless the parent's spec is EXACTLY or a smaller AT_MOST.
        int height = rows * cell + Math.max(rows - 1, 0) * mGap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getCellSize(r - l);
        int rows = (getChildCount() + mColumns - 1) / mColumns;
        // Centres the grid vertically when the view is taller than it (a square avatar).
        int top = getPaddingTop() + Math.max(0, (b - t - getPaddingTop() - getPaddingBottom() - rows * cell - (rows - 1) * mGap) / 2);
        for (int i = 0; i < getChildCount(); i++) {
            // i % mColumns is the column and i / mColumns the row; i = 4 in 3 columns sits at row
            // 1, column 1.
            int left = getPaddingLeft() + (i % mColumns) * (cell + mGap);
            int y = top + (i / mColumns) * (cell + mGap);
            getChildAt(i).layout(left, y, left + cell, y + cell);
        }
    }
}
