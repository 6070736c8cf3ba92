/*
 * Binds one comment on a video's detail page into item_video_detail_comment: a spacer, the
 * commenter's round avatar, nickname, comment text and formatted time. The holder caches these
 * five views once. Each bind refills all of them from the CommentBean, and no click handling is
 * attached.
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
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import me.drakeet.multitype.ItemViewBinder;

public class VideoDetailCommentItemViewBinder
        extends ItemViewBinder<VideoDetailBean.CommentBean, VideoDetailCommentItemViewBinder.VideoDetailCommentViewHolder> {

    @NonNull
    @Override
    protected VideoDetailCommentViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new VideoDetailCommentViewHolder(inflater.inflate(R.layout.item_video_detail_comment, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull VideoDetailCommentViewHolder holder, @NonNull VideoDetailBean.CommentBean item) {
        // The spacer is shown only when the bean asks for it. Setting it to GONE otherwise stops a
        // recycled row from keeping the space of an earlier comment.
        holder.v_item_video_detail_comment_holder.setVisibility(item.isShowHolderView() ? View.VISIBLE : View.GONE);
        // The avatar is loaded with the circle options, so the picture is shown round.
        ImageLoaderUtils.getInstance().loadImage(holder.iv_item_video_detail_comment_user_icon, item.getUserIcon(),ImageLoaderOptions.createLoad2CircleImageViewOptions());
        holder.tv_item_video_detail_comment_user_name.setText(item.getNickname());
        holder.tv_item_video_detail_comment_content.setText(item.getContent());
        // The comment time is a Unix timestamp that TimeUtils turns into display text, unlike the
        // string times the other binders reformat.
        holder.tv_item_video_detail_comment_date.setText(TimeUtils.unixTimeStamp2FormatString(item.getCommentTime()));
    }

    static class VideoDetailCommentViewHolder extends BaseViewHolder {
        /**
         * Typed as a plain View because it is only ever shown or hidden.
         */
        View v_item_video_detail_comment_holder;
        ImageView iv_item_video_detail_comment_user_icon;
        TextView tv_item_video_detail_comment_user_name;
        TextView tv_item_video_detail_comment_date;
        TextView tv_item_video_detail_comment_content;

        public VideoDetailCommentViewHolder(View itemView) {
            super(itemView);
            v_item_video_detail_comment_holder = itemView.findViewById(R.id.v_item_video_detail_comment_holder);
            iv_item_video_detail_comment_user_icon = (ImageView) itemView.findViewById(R.id.iv_item_video_detail_comment_user_icon);
            tv_item_video_detail_comment_user_name = (TextView) itemView.findViewById(R.id.tv_item_video_detail_comment_user_name);
            tv_item_video_detail_comment_date = (TextView) itemView.findViewById(R.id.tv_item_video_detail_comment_date);
            tv_item_video_detail_comment_content = (TextView) itemView.findViewById(R.id.tv_item_video_detail_comment_content);
        }
    }


}
