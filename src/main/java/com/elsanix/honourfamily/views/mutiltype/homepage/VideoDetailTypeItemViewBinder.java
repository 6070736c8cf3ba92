/*
 * Binds a section header row in the video detail list: a title plus an optional "more" area whose
 * visibility and click action both come from the bean.
 */
package com.elsanix.honourfamily.views.mutiltype.homepage;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.VideoDetailTypeBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class VideoDetailTypeItemViewBinder extends ItemViewBinder<VideoDetailTypeBean, VideoDetailTypeItemViewBinder.VideoDetailTypeViewHolder> {
    @NonNull
    @Override
    protected VideoDetailTypeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new VideoDetailTypeViewHolder(inflater.inflate(R.layout.item_video_detail_type, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoDetailTypeViewHolder holder, @NonNull VideoDetailTypeBean item) {
        holder.tv_item_video_detail_type_title.setText(item.getTitle());

        // GONE, not INVISIBLE, so a hidden more area takes no space in the header.
        holder.ll_item_video_detail_type_more.setVisibility(item.isShowMoreView() ? View.VISIBLE : View.GONE);

        // The listener is set only when the bean has one; otherwise any listener the recycled view
        // already had stays attached, though the line above may have hidden the area.
        if (item.getMoreClickListener() != null){
            holder.ll_item_video_detail_type_more.setOnClickListener(item.getMoreClickListener());
        }
    }

    /**
     * Caches the title and more-area views once per inflated header.
     */
    static class VideoDetailTypeViewHolder extends BaseViewHolder {
        TextView tv_item_video_detail_type_title;
        LinearLayout ll_item_video_detail_type_more;
        public VideoDetailTypeViewHolder(View itemView) {
            super(itemView);
            tv_item_video_detail_type_title = itemView.findViewById(R.id.tv_item_video_detail_type_title);
            ll_item_video_detail_type_more = itemView.findViewById(R.id.ll_item_video_detail_type_more);
        }
    }
}
