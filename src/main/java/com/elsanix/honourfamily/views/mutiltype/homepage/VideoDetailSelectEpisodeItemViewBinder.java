/*
 * Binds a row of the video detail list that shows up to three episodes side by side in left,
 * center and right slots. The binder inflates item_video_detail_select_episode and passes each
 * bean to its view holder. The holder first sets each slot's visibility from the size of
 * getDatas(), then fills each shown slot from the matching list entry. A filled slot shows a
 * cover, title, summary and fee label, and tapping it opens VideoDetailUI for that episode's video
 * id.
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
import com.elsanix.honourfamily.beans.homepage.VideoDetailBean;
import com.elsanix.honourfamily.beans.homepage.VideoDetailSelectEpisodelBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.ui.homepage.VideoDetailUI;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Has no fields of its own; every per-row value lives in the view holder, so one binder instance
 * serves every episode row.
 */
public class VideoDetailSelectEpisodeItemViewBinder extends ItemViewBinder<VideoDetailSelectEpisodelBean, VideoDetailSelectEpisodeItemViewBinder.VideoDetailSelectEpisodeViewHolder> {
    @NonNull
    @Override
    protected VideoDetailSelectEpisodeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new VideoDetailSelectEpisodeViewHolder(inflater.inflate(R.layout.item_video_detail_select_episode, parent, false));
    }

    /**
     * Layout must run before data: setupLayout decides from the list size which slots are seen,
     * and setupData then writes only to those slots. getDatas() must not be null, since both calls
     * read its size.
     */
    @Override
    protected void onBindViewHolder(@NonNull VideoDetailSelectEpisodeViewHolder holder, @NonNull VideoDetailSelectEpisodelBean item) {
        holder.setupLayout(item);
        holder.setupData(item);
    }

    /**
     * Caches the three slots' views once per inflated row, so a rebind on scroll only changes
     * their contents. Each slot has the same five views: container, cover, fee label, title and
     * summary.
     */
    static class VideoDetailSelectEpisodeViewHolder extends BaseViewHolder {
        // item_video_detail_select_episode

        // 左
        LinearLayout ll_item_video_detail_select_episode_left;
        ImageView iv_item_video_detail_select_episode_left_cover;
        TextView tv_item_video_detail_select_episode_left_fees_type;
        TextView tv_item_video_detail_select_episode_left_title;
        TextView tv_item_video_detail_select_episode_left_summary;

        // 中
        LinearLayout ll_item_video_detail_select_episode_center;
        ImageView iv_item_video_detail_select_episode_center_cover;
        TextView tv_item_video_detail_select_episode_center_fees_type;
        TextView tv_item_video_detail_select_episode_center_title;
        TextView tv_item_video_detail_select_episode_center_summary;

        // 右
        LinearLayout ll_item_video_detail_select_episode_right;
        ImageView iv_item_video_detail_select_episode_right_cover;
        TextView tv_item_video_detail_select_episode_right_fees_type;
        TextView tv_item_video_detail_select_episode_right_title;
        TextView tv_item_video_detail_select_episode_right_summary;


        /**
         * Each lookup is stored in a field; an id absent from the layout leaves its field null,
         * and that only shows up at first use.
         */
        public VideoDetailSelectEpisodeViewHolder(View itemView) {
            super(itemView);

            // 左
            ll_item_video_detail_select_episode_left = itemView.findViewById(R.id.ll_item_video_detail_select_episode_left);
            iv_item_video_detail_select_episode_left_cover = itemView.findViewById(R.id.iv_item_video_detail_select_episode_left_cover);
            tv_item_video_detail_select_episode_left_fees_type = itemView.findViewById(R.id.tv_item_video_detail_select_episode_left_fees_type);
            tv_item_video_detail_select_episode_left_title = itemView.findViewById(R.id.tv_item_video_detail_select_episode_left_title);
            tv_item_video_detail_select_episode_left_summary = itemView.findViewById(R.id.tv_item_video_detail_select_episode_left_summary);

            // 中
            ll_item_video_detail_select_episode_center = itemView.findViewById(R.id.ll_item_video_detail_select_episode_center);
            iv_item_video_detail_select_episode_center_cover = itemView.findViewById(R.id.iv_item_video_detail_select_episode_center_cover);
            tv_item_video_detail_select_episode_center_fees_type = itemView.findViewById(R.id.tv_item_video_detail_select_episode_center_fees_type);
            tv_item_video_detail_select_episode_center_title = itemView.findViewById(R.id.tv_item_video_detail_select_episode_center_title);
            tv_item_video_detail_select_episode_center_summary = itemView.findViewById(R.id.tv_item_video_detail_select_episode_center_summary);

            // 右
            ll_item_video_detail_select_episode_right = itemView.findViewById(R.id.ll_item_video_detail_select_episode_right);
            iv_item_video_detail_select_episode_right_cover = itemView.findViewById(R.id.iv_item_video_detail_select_episode_right_cover);
            tv_item_video_detail_select_episode_right_fees_type = itemView.findViewById(R.id.tv_item_video_detail_select_episode_right_fees_type);
            tv_item_video_detail_select_episode_right_title = itemView.findViewById(R.id.tv_item_video_detail_select_episode_right_title);
            tv_item_video_detail_select_episode_right_summary = itemView.findViewById(R.id.tv_item_video_detail_select_episode_right_summary);
        }

        /**
         * 设置布局
         */
        public void setupLayout(VideoDetailSelectEpisodelBean data){
            // 视频集合不为空
            if (data.getDatas().size() > 0){
                // Each slot is shown when it has an episode and hidden otherwise, so a recycled
                // row never keeps a previous row's slot.
                ll_item_video_detail_select_episode_left.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space in the row instead of
                // giving it to the other views.
                ll_item_video_detail_select_episode_left.setVisibility(View.INVISIBLE);
            }
            // The center slot needs at least two episodes. For example, a list of two shows left
            // and center and hides right.
            if (data.getDatas().size() > 1){
                ll_item_video_detail_select_episode_center.setVisibility(View.VISIBLE);
            } else {
                ll_item_video_detail_select_episode_center.setVisibility(View.INVISIBLE);
            }
            // The right slot needs three or more episodes; with exactly three, all slots are
            // visible.
            if (data.getDatas().size() > 2){
                ll_item_video_detail_select_episode_right.setVisibility(View.VISIBLE);
            } else {
                ll_item_video_detail_select_episode_right.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 设置数据
         */
        public void setupData(VideoDetailSelectEpisodelBean data){
            // 视频集合不为空
            if (data.getDatas().size() > 0){
                // Index 0 fills left, 1 center and 2 right; with five episodes, entries 3 and 4
                // are never bound. A slot skipped here keeps its views and listener from an
                // earlier bind, but setupLayout has already hidden it.
                bindData(data.getDatas().get(0), iv_item_video_detail_select_episode_left_cover, tv_item_video_detail_select_episode_left_title, tv_item_video_detail_select_episode_left_summary, ll_item_video_detail_select_episode_left, tv_item_video_detail_select_episode_left_fees_type);
            }
            if (data.getDatas().size() > 1){
                bindData(data.getDatas().get(1), iv_item_video_detail_select_episode_center_cover, tv_item_video_detail_select_episode_center_title, tv_item_video_detail_select_episode_center_summary, ll_item_video_detail_select_episode_center, tv_item_video_detail_select_episode_center_fees_type);
            }
            if (data.getDatas().size() > 2){
                bindData(data.getDatas().get(2), iv_item_video_detail_select_episode_right_cover, tv_item_video_detail_select_episode_right_title, tv_item_video_detail_select_episode_right_summary, ll_item_video_detail_select_episode_right, tv_item_video_detail_select_episode_right_fees_type);
            }
        }

        /**
         * Fills one slot from one episode and gives its container a click handler. All three slots
         * use this helper, so every view argument must come from the same slot, or one episode's
         * data ends up spread over two slots. Each bind sets a new listener that replaces the
         * slot's previous one, so a recycled slot never opens the episode it showed before.
         */
        public void bindData(VideoDetailBean.CoursesBean data, ImageView cover, TextView title, TextView summary, LinearLayout layout, TextView feesType){
            // 封面
            ImageLoaderUtils.getInstance().loadImage(cover, data.getCover());

            // 标题
            title.setText(data.getTitle());

            // 摘要
            summary.setText(data.getSummary());

            // 费用类型
            FeesTypeUtils.setFeesTypeTextView(data.getIsFree(), feesType);

            // 点击事件
            layout.setOnClickListener(new CheckClickListener(new OnCheckListener() {
                @Override
                public void onAllChekSuccess(View view) {
                    // Runs only when CheckClickListener reports through onAllChekSuccess that its
                    // checks passed; it uses the clicked view's context and the episode captured
                    // when the slot was bound.
                    VideoDetailUI.toActivity(view.getContext(), data.getVideoId());
                }
            }));
        }
    }
}
