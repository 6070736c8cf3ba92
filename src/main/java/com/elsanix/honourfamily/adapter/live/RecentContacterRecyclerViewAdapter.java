/*
 * Supplies a fixed list of 20 rows of the item_recent_contacter layout. Binding sets nothing, so
 * every row shows the layout exactly as inflated.
 */
package com.elsanix.honourfamily.adapter.live;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;

public class RecentContacterRecyclerViewAdapter extends RecyclerView.Adapter<RecentContacterRecyclerViewAdapter.RecentContacterViewHolder> {
    @Override
    public RecentContacterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentContacterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_contacter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecentContacterViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The row count is constant and does not depend on any data.
        return 20;
    }

    static class RecentContacterViewHolder extends BaseViewHolder {
        /**
         * Keeps no view references; it only passes the inflated row to BaseViewHolder.
         */
        public RecentContacterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
