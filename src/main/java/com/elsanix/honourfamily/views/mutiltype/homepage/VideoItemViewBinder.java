/*
 * Binds one video card in the home page recommendation list from a
 * HomePageRecommendBean.VideosBean. The holder caches the card's views once. Each bind then sets
 * the cover, duration, play count, fee label and boutique marker. Last, it passes the bean and the
 * whole card view to FeesTypeUtils, which attaches the click handling.
 */
package com.elsanix.honourfamily.views.mutiltype.homepage;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.utils.TimeUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils;

import me.drakeet.multitype.ItemViewBinder;

public class VideoItemViewBinder extends ItemViewBinder<HomePageRecommendBean.VideosBean, VideoItemViewBinder.VideoViewHolder> {
    @NonNull
    @Override
    protected VideoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new VideoViewHolder(inflater.inflate(R.layout.item_video, parent, false));
    }

    /**
     * Each shown field is rewritten on every bind, including the boutique marker's visibility, so
     * a recycled card shows none of its previous video's values. String.valueOf makes setText take
     * the play count as text; a bare int would select the overload that reads a string resource
     * id. Click handling is attached last and goes on the whole card rather than on a child view.
     */
    @Override
    protected void onBindViewHolder(@NonNull VideoViewHolder holder, @NonNull HomePageRecommendBean.VideosBean item) {
        // 封面
        ImageLoaderUtils.getInstance().loadImage(holder.iv_item_video_cover, item.getCover());
        
        // 视频时长
        holder.tv_item_video_duration.setText(TimeUtils.second2MMSS(item.getDuration()));

        // 播放量
        holder.tv_item_video_play_number.setText(String.valueOf(item.getPlayNum()));

        // 费用类型
        FeesTypeUtils.setFeesTypeTextView(item.getIsFree(), holder.tv_item_video_fees_type);

        // 精品
        holder.v_item_boutique_holder.setVisibility(item.isShowHolderView() ? View.VISIBLE : View.GONE);

        // 根据费用类型绑定点击事件
        FeesTypeUtils.bindHomePageVideoItemOnClickListenerByFeesType(item, holder.itemView);
    }

    /**
     * The boutique holder is kept as a plain View because only its visibility is ever changed.
     */
    static class VideoViewHolder extends BaseViewHolder {
        // 精品占位框
        View v_item_boutique_holder;

        // 费用类型
        TextView tv_item_video_fees_type;

        // 视频时长
        TextView tv_item_video_duration;

        // 视频播放量
        TextView tv_item_video_play_number;

        // 封面
        ImageView iv_item_video_cover;

        public VideoViewHolder(View itemView) {
            super(itemView);

            // 精品占位框
            v_item_boutique_holder = itemView.findViewById(R.id.v_item_boutique_holder);

            // 费用类型
            tv_item_video_fees_type = itemView.findViewById(R.id.tv_item_video_fees_type);

            // 视频时长
            tv_item_video_duration = itemView.findViewById(R.id.tv_item_video_duration);

            // 视频播放量
            tv_item_video_play_number = itemView.findViewById(R.id.tv_item_video_play_number);

            // 封面
            iv_item_video_cover = itemView.findViewById(R.id.iv_item_video_cover);
        }
    }
}
