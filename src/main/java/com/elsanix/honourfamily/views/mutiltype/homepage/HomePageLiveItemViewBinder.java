/*
 * Fills one live-stream card on the home page from a LivesBean: cover image, title, host nickname,
 * online count, topic tags and a fee label. The topic tags, the fee label and the click behaviour
 * of the whole card are handed to TopicUtils and FeesTypeUtils, so this binder sets no listener
 * itself. Each bind sets every field of the holder from the current item.
 */
package com.elsanix.honourfamily.views.mutiltype.homepage;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.utils.TopicUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Description: 首页 直播视图 View Binder
 */
public class HomePageLiveItemViewBinder extends ItemViewBinder<HomePageRecommendBean.LivesBean, HomePageLiveItemViewBinder.HomePageLiveViewHolder> {

    @NonNull
    @Override
    protected HomePageLiveViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new HomePageLiveViewHolder(inflater.inflate(R.layout.item_home_page_live, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull HomePageLiveViewHolder holder, @NonNull HomePageRecommendBean.LivesBean item) {
        ImageLoaderUtils.getInstance().loadImage(holder.iv_item_live_cover, item.getCover());
        holder.tv_item_live_title.setText(item.getTitle());
        holder.tv_item_live_name.setText(item.getNickname());
        // String.valueOf is needed because TextView.setText(int) would treat the number as a
        // string resource id instead of text to show.
        holder.tv_item_live_online_number.setText(String.valueOf(item.getOnlineNum()));
        TopicUtils.bindTopicArray(holder.ll_item_live_topic, item.getTopics());
        FeesTypeUtils.setFeesTypeTextView(item.getFeesType(), holder.tv_item_live_fees_type);
        // The item and holder.itemView are passed together, so the whole card is the tap target
        // and the item's fee type goes along with it.
        FeesTypeUtils.bindHomePageLiveItemOnClickListenerByFeesType(item, holder.itemView);
    }

    /**
     * Holds the views of item_home_page_live, looked up once when the holder is created.
     */
    static class HomePageLiveViewHolder extends BaseViewHolder {

        ImageView iv_item_live_cover;
        TextView tv_item_live_online_number;
        TextView tv_item_live_name;
        TextView tv_item_live_title;
        LinearLayout ll_item_live_topic;
        TextView tv_item_live_fees_type;


        public HomePageLiveViewHolder(View itemView) {
            super(itemView);
            this.iv_item_live_cover = itemView.findViewById(R.id.iv_item_live_cover);
            this.tv_item_live_online_number = itemView.findViewById(R.id.tv_item_live_online_number);
            this.tv_item_live_name = itemView.findViewById(R.id.tv_item_live_name);
            this.tv_item_live_title = itemView.findViewById(R.id.tv_item_live_title);
            this.ll_item_live_topic = itemView.findViewById(R.id.ll_item_live_topic);
            this.tv_item_live_fees_type = itemView.findViewById(R.id.tv_item_live_fees_type);
        }
    }
}
