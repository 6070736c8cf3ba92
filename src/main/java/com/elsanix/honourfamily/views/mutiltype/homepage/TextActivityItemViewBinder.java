/*
 * Shows a home-page notice (HomePageRecommendBean.NoticeBean) as a text-only row with title,
 * summary, begin time and poster nickname. The binder inflates item_text_activity, and the holder
 * resolves its four TextViews once. Each bind refills those views and replaces the click listener,
 * so a tap opens LiveNoticeDetailUI for that notice's activity id.
 */
package com.elsanix.honourfamily.views.mutiltype.homepage;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.ui.homepage.LiveNoticeDetailUI;
import com.elsanix.honourfamily.utils.TimeUtils;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import me.drakeet.multitype.ItemViewBinder;

public class TextActivityItemViewBinder
        extends ItemViewBinder<HomePageRecommendBean.NoticeBean, TextActivityItemViewBinder.TextActivityViewHolder> {

    @NonNull
    @Override
    protected TextActivityViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TextActivityViewHolder(inflater.inflate(R.layout.item_text_activity, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull TextActivityViewHolder holder,
                                    @NonNull final HomePageRecommendBean.NoticeBean item) {

        holder.tv_item_activity_title.setText(item.getTitle());
        holder.tv_item_activity_content.setText(item.getSummary());
        // TimeUtils reformats the begin time from a year-to-second string to a year-to-minute
        // string, which drops the seconds before display.
        holder.tv_item_activity_begin_time
                .setText(TimeUtils.YYYYMMDDHHMMSS2YYYYMMDDHHMM(item.getBeginTime()));
        holder.tv_item_activity_name.setText(item.getNickname());

        // The listener is rebuilt on every bind so a recycled row opens the notice it shows now;
        // item is final so the callback can capture it.
        holder.itemView.setOnClickListener(new CheckClickListener(new OnCheckListener() {
            @Override
            public void onAllChekSuccess(View view) {
                LiveNoticeDetailUI.toActivity(view.getContext(), item.getActivitieId());
            }
        }));
    }


    /**
     * Holds only view lookups and keeps no reference to the bound notice; the notice is reached
     * through the click callback set at bind time.
     */
    static class TextActivityViewHolder extends BaseViewHolder {

        TextView tv_item_activity_title;
        TextView tv_item_activity_content;
        TextView tv_item_activity_begin_time;
        TextView tv_item_activity_name;

        public TextActivityViewHolder(View itemView) {
            super(itemView);
            tv_item_activity_title = (TextView) itemView.findViewById(R.id.tv_item_activity_title);
            tv_item_activity_content = (TextView) itemView.findViewById(R.id.tv_item_activity_content);
            tv_item_activity_begin_time = (TextView) itemView.findViewById(R.id.tv_item_activity_begin_time);
            tv_item_activity_name = (TextView) itemView.findViewById(R.id.tv_item_activity_name);
        }
    }


}
