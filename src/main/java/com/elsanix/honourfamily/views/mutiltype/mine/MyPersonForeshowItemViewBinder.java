/*
 * Supplies the row layout for preview entries, typed as shopping-store beans, and a holder that
 * finds the title, time and content text views. Binding sets none of them, so every row shows the
 * layout's own content.
 */
package com.elsanix.honourfamily.views.mutiltype.mine;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.ShoppingStoreBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class MyPersonForeshowItemViewBinder extends ItemViewBinder<ShoppingStoreBean, MyPersonForeshowItemViewBinder.MyPersonForeshowitemViewHolder> {
    @NonNull
    @Override
    protected MyPersonForeshowitemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new MyPersonForeshowitemViewHolder(inflater.inflate(R.layout.item_person_foreshow,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull MyPersonForeshowitemViewHolder holder, @NonNull ShoppingStoreBean item) {

    }
    /**
     * The three views are final, found once per inflated row.
     */
    static class MyPersonForeshowitemViewHolder extends BaseViewHolder{
        private final TextView tv_my_foreshow_title;
        private final TextView tv_my_foreshow_time;
        private final TextView tv_my_foreshow_context;

        public MyPersonForeshowitemViewHolder(View itemView) {
            super(itemView);
            tv_my_foreshow_title = itemView.findViewById(R.id.tv_my_foreshow_title);
            tv_my_foreshow_time = itemView.findViewById(R.id.tv_my_foreshow_time);
            tv_my_foreshow_context = itemView.findViewById(R.id.tv_my_foreshow_context);
        }
    }
}
