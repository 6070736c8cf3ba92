/*
 * Binds MyFollowsBean entries to rows of a follow list. Each row shows a display name, a signature
 * and an avatar, and has two click targets. The cancel area reports the followed id and the row's
 * adapter position to a listener supplied from outside. The info area opens the person's profile
 * screen. The listener is stored on the binder, so setCancleAttentionClickListener has to be
 * called before rows are bound for the cancel area to get a handler.
 */
package com.elsanix.honourfamily.views.mutiltype.mine;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EncodeUtils;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyFollowsBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.ui.mine.MyPersonMessageUI;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.views.CircleImageView;

import me.drakeet.multitype.ItemViewBinder;

public class MyAttentionItemViewBinder extends ItemViewBinder<MyFollowsBean, MyAttentionItemViewBinder.MyAttentionItemViewHolder> {
    @NonNull
    @Override
    protected MyAttentionItemViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.item_attention, viewGroup, false);
        return new MyAttentionItemViewHolder(inflate);
    }
    /**
     * Receives cancel taps; it stays null until the setter is called.
     */
    private CancleAttentionClickListener cancleAttentionClickListener;

    public void setCancleAttentionClickListener(CancleAttentionClickListener cancleAttentionClickListener) {
        this.cancleAttentionClickListener = cancleAttentionClickListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull MyAttentionItemViewHolder viewHolder, @NonNull MyFollowsBean item) {


        // Type 1 shows the real name as stored. Any other type shows the nickname after passing it
        // through the UTF-8 decoding helper, the same treatment the signature gets below.
        if (item.getType() == 1) {
            viewHolder.tv_item_attention_name.setText(item.getRealName());
        } else {
            viewHolder.tv_item_attention_name.setText(
                    EncodeUtils.uTF8Decode(
                            item.getNickname()));
        }

        viewHolder.tv_item_attention_sign.setText(
                EncodeUtils.uTF8Decode(item.getSign()));

        // A null icon clears the image, so a recycled row does not keep the previous user's
        // avatar.
        if (item.getUserIcon() != null){
            ImageLoaderUtils.getInstance().loadImage(viewHolder.iv_item_attention_img,item.getUserIcon(),
                    ImageLoaderOptions.createLoad2CircleImageViewOptions());
        } else {
            viewHolder.iv_item_attention_img.setImageDrawable(null);
        }

        // The cancel handler is attached only when a listener exists; without one, this bind sets
        // no handler on the cancel area.
        if(cancleAttentionClickListener != null){
            viewHolder.ll_attention_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getPosition is called at tap time, so the listener receives the row's
                    // position when it is clicked, not when it was bound. The target id is passed
                    // as a String.
                    cancleAttentionClickListener.onAddAttention(String.valueOf(item.getTargetId()),getPosition(viewHolder));
                }
            });
        }

        // Opens the profile screen for the followed user's id, using the clicked view's context to
        // start it.
        viewHolder.ll_attention_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyPersonMessageUI.toActivity(view.getContext(), item.getTargetId());
            }
        });
    }
    /**
     * Callback for the cancel area; it receives the followed user's id as text and the row's
     * adapter position.
     */
    public interface CancleAttentionClickListener {
        void onAddAttention(String userId,int postion);
    }


    /**
     * Caches the avatar, the name and signature views, and the two clickable containers.
     */
    static class MyAttentionItemViewHolder extends BaseViewHolder{

        private CircleImageView iv_item_attention_img;
        private TextView tv_item_attention_name;
        private TextView tv_item_attention_sign;
        private LinearLayout ll_attention_user_info;
        private RelativeLayout ll_attention_cancel;


        public MyAttentionItemViewHolder(View itemView) {
            super(itemView);

            //图标
            iv_item_attention_img = itemView.findViewById(R.id.iv_item_attention_img);

            //用户名
            tv_item_attention_name = itemView.findViewById(R.id.tv_item_attention_name);

            //个性签名
            tv_item_attention_sign = itemView.findViewById(R.id.tv_item_attention_sign);


            ll_attention_user_info = itemView.findViewById(R.id.ll_attention_user_info);

            ll_attention_cancel = itemView.findViewById(R.id.ll_attention_cancel);
        }
    }
}
