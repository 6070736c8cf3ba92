/*
 * Adds 4 dp above every message but the first, so space appears only between items.
 */
package com.elsanix.honourfamily.views.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between the messages of the live chat list.
 */
public class LiveMessageItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed gets position -1 and, like the first item, no offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = (int) (4 * view.getResources().getDisplayMetrics().density);
        }
    }
}
