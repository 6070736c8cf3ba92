/*
 * Binds each follower record into a recycled list row showing avatar, name, signature and a
 * follow-state icon, and wires two click targets. A full bind picks the shown name by account type
 * and sets the icon from the status flag. When a listener has been registered, it attaches the
 * follow click only to rows whose status is 0. A bind that carries a payload updates only the
 * icon, so the host can refresh follow state after its request without redrawing the whole row.
 * The listener gets the user id as a string and the row's adapter position.
 */
package com.elsanix.honourfamily.views.mutiltype.mine;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class MyFansItemViewBinder extends ItemViewBinder<MyFollowsBean, MyFansItemViewBinder.MyFansItemViewHolder> {
    //调用关注取消关注的请求
    private MyFansItemViewBinder.AddAttentionClickListener addAttentionClickListener;
    private String decodeName;
    public void setAddAttentionClickListener(MyFansItemViewBinder.AddAttentionClickListener addAttentionClickListener) {
        this.addAttentionClickListener = addAttentionClickListener;
    }

    @NonNull
    @Override
    protected MyFansItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MyFansItemViewHolder(inflater.inflate(R.layout.item_fans, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull MyFansItemViewHolder holder, @NonNull MyFollowsBean item, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind through the two-argument method. Otherwise the
        // first payload is cast to int and used as the new follow flag, so a host must send an
        // Integer payload or the cast throws ClassCastException.
        if (payloads.isEmpty()){
            super.onBindViewHolder(holder, item, payloads);
        } else {
            int isFollow = (int) payloads.get(0);
            holder.setIsAttention(isFollow);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull MyFansItemViewHolder holder, @NonNull MyFollowsBean item) {
        // Type 1 shows the real name as stored; any other type shows the nickname after UTF-8
        // decoding through EncodeUtils, the same decoding the signature gets below.
        if (item.getType()==1){
            holder.tv_item_fans_name.setText(item.getRealName());
        }else {
            holder.tv_item_fans_name.setText(EncodeUtils.uTF8Decode(item.getNickname()));
        }
        holder.tv_item_fans_sign.setText(EncodeUtils.uTF8Decode(item.getSign()));
        //关注按钮（我是否关注）0:否   1:是
        int status = item.getStatus();//用来标识是否关注啦
        //    0:否   1:是
        if (status == 0){
            holder.iv_follow.setImageResource(R.drawable.attention);
        }else {
            holder.iv_follow.setImageResource(R.drawable.attention_on);
        }
        // A null icon URL clears the image, so a recycled row does not keep the avatar of the user
        // it showed before.
        if (item.getUserIcon()!=null){
            ImageLoaderUtils.getInstance().loadImage(holder.iv_item_fans_img, item.getUserIcon(),
                    ImageLoaderOptions.createLoad2CircleImageViewOptions()
            );
        } else {
            holder.iv_item_fans_img.setImageDrawable(null);
        }
        if (addAttentionClickListener!=null){
            // Only rows not yet followed (status 0) get the follow action; the handler is rebuilt
            // on each bind, so it captures this row's item and holder.
            if (status==0){
                holder.rl_fans_attention.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is read when the click happens, not at bind time, so it
                            // is the holder's current adapter position even if rows moved after
                            // binding.
                            addAttentionClickListener.onAddAttention(String.valueOf(item.getUid()),getPosition(holder));
                        }
                    });
            } else {
                // 复用的holder不能保留上一条数据的点击事件
                holder.rl_fans_attention.setOnClickListener(null);
            }
        }
        holder.setIsAttention(item.getStatus());
        // 查看用户信息
        holder.ll_fans_user_info.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the profile screen for this row's uid, using the clicked view's
                        // context.
                        MyPersonMessageUI.toActivity(v.getContext(),item.getUid());
                    }
                });

    }

    /**
     * Looks up the six row views once, when the layout is inflated, so binding does no view
     * lookups.
     */
    static class MyFansItemViewHolder extends BaseViewHolder {

        private  CircleImageView iv_item_fans_img;
        private  TextView tv_item_fans_name;
        private  TextView tv_item_fans_sign;
        private  RelativeLayout rl_fans_attention;
        private LinearLayout ll_fans_user_info;
        private ImageView iv_follow;

        public MyFansItemViewHolder(View itemView) {
            super(itemView);
            iv_item_fans_img = itemView.findViewById(R.id.iv_item_fans_img);
            tv_item_fans_name = itemView.findViewById(R.id.tv_item_fans_name);
            tv_item_fans_sign = itemView.findViewById(R.id.tv_item_fans_sign);
            rl_fans_attention = itemView.findViewById(R.id.rl_fans_attention);
            ll_fans_user_info = itemView.findViewById(R.id.ll_fans_user_info);
            iv_follow = itemView.findViewById(R.id.iv_follow);
        }

        /**
         * Uses the same rule as the full bind: 0 gives the unfollowed icon and anything else the
         * followed one. The payload path calls it with the new flag.
         */
        public void setIsAttention(int isFollow) {
            if (isFollow == 0) {
                iv_follow.setImageResource(R.drawable.attention);
            } else {
                iv_follow.setImageResource(R.drawable.attention_on);
            }
        }
    }
    /**
     * Called only from the follow area of a row with status 0; id is the uid written as a decimal
     * string, and position is the adapter position read at click time.
     */
    public interface AddAttentionClickListener {
        void onAddAttention(String id, int position);
    }
}
