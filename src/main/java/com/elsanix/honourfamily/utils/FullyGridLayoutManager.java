/*
 * Grid layout manager that refuses vertical scrolling, so scroll gestures go to the enclosing
 * ScrollView instead of the list.
 */
package com.elsanix.honourfamily.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在 ScrollView 中的网格：显示全部条目，自身不滚动，由外层滚动
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
