/*
 * Builds the info header of a video's detail page: title, summary, tutor real name and publish
 * date, plus a button that expands or collapses the summary. The binder fills the text on each
 * bind. The holder owns the fold button's listener and keeps the fold state in the button's tag
 * rather than in the bean, so a rebind does not reset whether the summary is expanded.
 */
package com.elsanix.honourfamily.views.mutiltype.homepage;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.VideoDetailBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.utils.TimeUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 视频详细信息 ItemViewBinder
 */
public class VideoDetailInfoItemViewBinder
        extends ItemViewBinder<VideoDetailBean, VideoDetailInfoItemViewBinder.VideDetailViewHolder> {

    @NonNull
    @Override
    protected VideDetailViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new VideDetailViewHolder(inflater.inflate(R.layout.item_video_detail_info, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull VideDetailViewHolder holder, @NonNull VideoDetailBean item) {
        holder.tv_item_video_detail_title.setText(item.getTitle());
        // The labels are added in code before the values. With Java string concatenation, a null
        // summary or name prints as the text "null".
        holder.tv_item_video_detail_desc.setText("简介  " + item.getSummary());
        holder.tv_item_video_detail_tutor_name.setText("导师  " + item.getRealName());
        // The create time is cut from a year-to-second string down to the date, and the published
        // label is appended after it.
        holder.tv_item_video_detail_publish_time
                .setText(TimeUtils.YYYYMMDDHHMMSS2YYYYMMDD(item.getCreateTime()) + "发布");
    }

    static class VideDetailViewHolder extends BaseViewHolder implements View.OnClickListener {

        TextView tv_item_video_detail_title;
        TextView tv_item_video_detail_publish_time;
        TextView tv_item_video_detail_tutor_name;
        TextView tv_item_video_detail_desc;
        ImageView tv_item_vdieo_detail_fold_btn;

        public VideDetailViewHolder(View itemView) {
            super(itemView);
            tv_item_video_detail_title = (TextView) itemView.findViewById(R.id.tv_item_video_detail_title);
            tv_item_video_detail_publish_time = (TextView) itemView.findViewById(R.id.tv_item_video_detail_publish_time);
            tv_item_video_detail_tutor_name = (TextView) itemView.findViewById(R.id.tv_item_video_detail_tutor_name);
            tv_item_video_detail_desc = (TextView) itemView.findViewById(R.id.tv_item_video_detail_desc);
            tv_item_vdieo_detail_fold_btn = (ImageView) itemView.findViewById(R.id.tv_item_vdieo_detail_fold_btn);
            // The holder handles its own clicks, so this listener is set once per holder and not
            // on every bind.
            tv_item_vdieo_detail_fold_btn.setOnClickListener(this);
        }

        // 按钮的 tag 记录简介当前是折叠还是展开
        @Override
        public void onClick(View v) {
            // Expects the tag to read "fold" or "unfold"; any other tag leaves the summary and the
            // button unchanged.
            if (v.getTag().equals("fold")) {
                tv_item_video_detail_desc.setMaxLines(Integer.MAX_VALUE);
                // The arrow turns to an absolute 180 degrees over 500 ms after a 200 ms delay, and
                // collapsing turns it back to 0. Repeated taps therefore switch between two angles
                // instead of adding more turns.
                v.animate().setDuration(500).rotation(180).setStartDelay(200).start();
                v.setTag("unfold");
            } else if (v.getTag().equals("unfold")) {
                // Collapsing limits the summary to three lines again.
                tv_item_video_detail_desc.setMaxLines(3);
                v.animate().setDuration(500).rotation(0).setStartDelay(200).start();
                v.setTag("fold");
            }
        }
    }


}
