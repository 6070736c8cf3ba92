/*
 * Fills one activity card on the home page from a NoticeBean: cover, title, start time, summary
 * and sign-up count. A tap on the card goes through a CheckClickListener that wraps an
 * OnCheckListener. ActivityDetailUI then opens from the onAllChekSuccess callback, using the
 * item's activity id. Every view is rewritten on each bind, so a recycled card shows only its
 * current item.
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
import com.elsanix.honourfamily.ui.homepage.ActivityDetailUI;
import com.elsanix.honourfamily.utils.TimeUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Description: 活动 item view binder
 */
public class ImageActivityItemViewBinder extends ItemViewBinder<HomePageRecommendBean.NoticeBean, ImageActivityItemViewBinder.ImageActivityViewHolder> {

    @NonNull
    @Override
    protected ImageActivityViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ImageActivityViewHolder(inflater.inflate(R.layout.item_image_activity, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ImageActivityViewHolder holder, @NonNull final HomePageRecommendBean.NoticeBean item) {
        ImageLoaderUtils.getInstance().loadImage(holder.iv_item_activity_cover, item.getCover());
        holder.tv_item_activity_title.setText(item.getTitle());
        // The stored begin time is passed through TimeUtils before it is shown, rather than
        // displayed as it comes.
        holder.tv_item_activity_begin_time.setText(TimeUtils.YYYYMMDDHHMMSS2YYYYMMDDHHMM(item.getBeginTime()));
        holder.tv_item_activity_content.setText(item.getSummary());
        // String.valueOf keeps setText(int) from reading the sign-up count as a string resource
        // id.
        holder.tv_item_activity_join_number.setText(String.valueOf(item.getSignupNum()));
        // A new listener is set on each bind and replaces the previous one, so a recycled card
        // opens the detail of the item it now shows. item is final so that the callback can
        // capture it.
        holder.itemView.setOnClickListener(new CheckClickListener(new OnCheckListener() {
            @Override
            public void onAllChekSuccess(View view) {
                ActivityDetailUI.toActivity(view.getContext(), item.getActivitieId());
            }
        }));
    }

    /**
     * Holds the views of item_image_activity, looked up once per holder.
     */
    static class ImageActivityViewHolder extends BaseViewHolder {
        ImageView iv_item_activity_cover;
        TextView tv_item_activity_title;
        TextView tv_item_activity_content;
        TextView tv_item_activity_begin_time;
        TextView tv_item_activity_join_number;

        public ImageActivityViewHolder(View itemView) {
            super(itemView);
            this.iv_item_activity_cover = itemView.findViewById(R.id.iv_item_activity_cover);
            this.tv_item_activity_title = itemView.findViewById(R.id.tv_item_activity_title);
            this.tv_item_activity_content = itemView.findViewById(R.id.tv_item_activity_content);
            this.tv_item_activity_begin_time = itemView.findViewById(R.id.tv_item_activity_begin_time);
            this.tv_item_activity_join_number = itemView.findViewById(R.id.tv_item_activity_join_number);
        }
    }
}
