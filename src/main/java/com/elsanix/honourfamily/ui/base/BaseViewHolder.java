/*
 * Adds nothing to RecyclerView.ViewHolder; it only passes the item view to the super constructor.
 */
package com.elsanix.honourfamily.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目 ViewHolder 基类
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
