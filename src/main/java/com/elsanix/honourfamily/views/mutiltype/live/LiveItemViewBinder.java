/*
 * Binds LiveBean entries to live-stream cards in a list. Each bind loads the streamer's circular
 * avatar and the cover image, and writes the title, nickname and online count. It then hands the
 * status label, the free/paid label, the topic container and the whole card's click handling to
 * helper utilities. Those helpers map status and fee codes to text, colours and click behaviour,
 * so changes to that mapping belong in them rather than here.
 */
package com.elsanix.honourfamily.views.mutiltype.live;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.LiveBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.utils.TopicUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils;
import com.elsanix.honourfamily.utils.typeutils.LiveTypeUtils;

import me.drakeet.multitype.ItemViewBinder;

public class LiveItemViewBinder extends ItemViewBinder<LiveBean, LiveItemViewBinder.LiveViewHolder> {
    @NonNull
    @Override
    protected LiveViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.item_live, viewGroup, false);
        return new LiveViewHolder(inflate);
    }

    /**
     * Runs on every bind, including for recycled holders, so each view is rewritten from the
     * current bean. The online count goes through String.valueOf so setText receives text. The
     * last step lets the fee-type helper attach the card's click listener based on the bean.
     */
    @Override
    protected void onBindViewHolder(@NonNull LiveViewHolder holder, @NonNull LiveBean item) {
        //加载图片,封面
        ImageLoaderUtils.getInstance().loadImage(holder.iv_item_live_user_icon,item.getUserIcon(),
                ImageLoaderOptions.createLoad2CircleImageViewOptions());
        // The cover is loaded without options, unlike the avatar above, which uses the
        // circular-image options.
        ImageLoaderUtils.getInstance().loadImage(holder.iv_item_live_cover,item.getCover());

        //加载标题
        holder.tv_item_live_title.setText(item.getTitle());
        //加载用户名
        holder.tv_item_live_user_name.setText(item.getNickname());
        //加载在线人数
        holder.tv_item_live_online_number.setText(String.valueOf(item.getOnlineNum()));

        //根据直播状态填充文字内容和背景颜色
        LiveTypeUtils.setLiveStatusTextView(holder.tv_item_live_status,item.getStatus());
        //根据免费状态，设置收费/免费文字和背景颜色
        FeesTypeUtils.setFeesTypeTextView(item.getIsFree(),holder.tv_item_live_fees_type);
        //加载话题
        TopicUtils.bindTopicArray(holder.ll_item_live_topic,item.getTopics());

        //根据收费状态设置点击事件
        FeesTypeUtils.bindLiveItemOnClickListenerByFeesType(item,holder.itemView);
    }



     /**
      * Caches the card's views by id; topic entries are placed into the LinearLayout by the topic
      * helper during binding.
      */
     static class LiveViewHolder extends BaseViewHolder{
        TextView tv_item_live_status;
        TextView tv_item_live_fees_type;
        TextView tv_item_live_title;
        TextView tv_item_live_user_name;
        TextView tv_item_live_topic;
        TextView tv_item_live_online_number;
        ImageView iv_item_live_cover;
        ImageView iv_item_live_user_icon;
        LinearLayout ll_item_live_topic;

        public LiveViewHolder(View itemView) {
            super(itemView);
            tv_item_live_status = itemView.findViewById(R.id.tv_item_live_status);
            tv_item_live_fees_type = itemView.findViewById(R.id.tv_item_live_fees_type);
            tv_item_live_title = itemView.findViewById(R.id.tv_item_live_title);
            tv_item_live_user_name = itemView.findViewById(R.id.tv_item_live_user_name);
            tv_item_live_online_number = itemView.findViewById(R.id.tv_item_live_online_number);
            iv_item_live_cover = itemView.findViewById(R.id.iv_item_live_cover);
            iv_item_live_user_icon = itemView.findViewById(R.id.iv_item_live_user_icon);
            ll_item_live_topic = itemView.findViewById(R.id.ll_item_live_topic);
        }
    }
}
