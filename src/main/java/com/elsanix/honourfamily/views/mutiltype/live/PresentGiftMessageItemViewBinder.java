/*
 * Shows a gift message in the live chat: the sender's name followed by two tab characters, and the
 * message content placed in the gift-name view. It follows the plain-message binder but uses its
 * own layout and puts no colon after the name.
 */
package com.elsanix.honourfamily.views.mutiltype.live;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.message.GiftMessageBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class PresentGiftMessageItemViewBinder extends ItemViewBinder<GiftMessageBean,PresentGiftMessageItemViewBinder.PresentGifViewHolder> {
    @NonNull
    @Override
    protected PresentGifViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.item_live_present_gift_message, viewGroup, false);
        return new PresentGifViewHolder(inflate);
    }

    /**
     * Only "\t\t" is appended, with no colon. A user name "A" appears as "A" plus two tabs before
     * the gift text.
     */
    @Override
    protected void onBindViewHolder(@NonNull PresentGifViewHolder presentGifViewHolder, @NonNull GiftMessageBean item) {
        //设置用户名
        presentGifViewHolder.tv_item_live_user_name.setText(item.getUserName() + "\t\t");
        //设置消息内容
        presentGifViewHolder.tv_item_live_gift_name.setText(item.getContent());


    }

    /**
     * Caches the name and gift text views, found once by id.
     */
    static class PresentGifViewHolder extends BaseViewHolder{

        TextView tv_item_live_user_name;
        TextView tv_item_live_gift_name;

        public PresentGifViewHolder(View itemView) {
            super(itemView);
            tv_item_live_user_name = itemView.findViewById(R.id.tv_item_live_user_name);
            tv_item_live_gift_name = itemView.findViewById(R.id.tv_item_live_gift_name);
        }
    }
}
