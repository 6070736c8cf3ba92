/*
 * Supplies the row layout for live entries, typed as shopping-store beans, and a holder that
 * caches the cover image, play-type and price-type labels, title, host avatar, name, signature and
 * watch count. Binding writes none of these views, so each row keeps what the layout defines.
 */
package com.elsanix.honourfamily.views.mutiltype.mine;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.ShoppingStoreBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class MyPersonLiveItemViewBinder extends ItemViewBinder<ShoppingStoreBean, MyPersonLiveItemViewBinder.MyPersonLiveitemViewHolder> {

    @NonNull
    @Override
    protected MyPersonLiveitemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false, since the RecyclerView adds the row to the list
        // itself.
        return new MyPersonLiveitemViewHolder(inflater.inflate(R.layout.item_person_live,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull MyPersonLiveitemViewHolder holder, @NonNull ShoppingStoreBean item) {

    }
    /**
     * Caches eight row views so binding code can reach them without lookups.
     */
    static class MyPersonLiveitemViewHolder extends BaseViewHolder{
            private ImageView iv_my_live_img;
             private TextView tv_my_live_and_backPlay;
             private TextView tv_my_live_free_and_pay;
             private TextView tv_my_live_title;
             private ImageView iv_my_live_user_icon;
             private TextView tv_my_live_user_name;
             private TextView tv_my_live_user_sign;
             private TextView tv_my_live_watch_num;

        /**
         * Each lookup runs once per inflated row; a recycled holder reuses the same references.
         */
        public MyPersonLiveitemViewHolder(View itemView) {
            super(itemView);
            iv_my_live_img = itemView.findViewById(R.id.iv_my_live_img);
            tv_my_live_and_backPlay = itemView.findViewById(R.id.tv_my_live_and_backPlay);
            tv_my_live_free_and_pay = itemView.findViewById(R.id.tv_my_live_free_and_pay);
            tv_my_live_title = itemView.findViewById(R.id.tv_my_live_title);
            iv_my_live_user_icon = itemView.findViewById(R.id.iv_my_live_user_icon);
            tv_my_live_user_name = itemView.findViewById(R.id.tv_my_live_user_name);
            tv_my_live_user_sign = itemView.findViewById(R.id.tv_my_live_user_sign);
            tv_my_live_watch_num = itemView.findViewById(R.id.tv_my_live_watch_num);
        }
    }
}
