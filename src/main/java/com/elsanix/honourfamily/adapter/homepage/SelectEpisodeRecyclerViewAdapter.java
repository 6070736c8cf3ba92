/*
 * Shows a subject's episodes as selectable items with a title and either a price or a bought
 * marker, highlighting selected ones. Tapping a bought episode records it in download history and,
 * when that call returns true, opens the cache screen. Tapping an unbought one posts a VideoEvent
 * on the default EventBus so a subscriber handles selection. The adapter itself never changes
 * isSelected, so the highlight changes only when the data and a rebind come from elsewhere.
 */
package com.elsanix.honourfamily.adapter.homepage;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.SubjectBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.ui.mine.MyCacheUI;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.WatchHistoryDBUtils;
import com.elsanix.honourfamily.utils.eventbus.VideoEvent;
import com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectEpisodeRecyclerViewAdapter extends RecyclerView.Adapter<SelectEpisodeRecyclerViewAdapter.SelectEpisodeViewHolder> {
    /**
     * Held by reference as passed in; it must be non-null since getItemCount calls size on it.
     */
    List<SubjectBean> mDatas;

    public SelectEpisodeRecyclerViewAdapter(List<SubjectBean> list) {
        mDatas = list;
    }

    @Override
    public SelectEpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectEpisodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_episode, parent, false));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(final SelectEpisodeViewHolder holder, final int position) {
        final SubjectBean subject = mDatas.get(position);
        holder.tv_item_subject_name.setText(subject.getTitle());

        // Bought episodes show the bought text instead of a price; otherwise the price string gets
        // a ¥ prefix, e.g. "12" becomes "¥12".
        String price = FeesTypeUtils.isBuy(subject.getIsBuy()) ? "已购买" : "¥".concat(subject.getPrice());
        holder.tv_item_subject_price.setText(price);

        // Set on every bind so a recycled view takes this episode's background.
        holder.itemView.setBackgroundResource(subject.isSelected() ? R.drawable.shape_select_episode_item_selected_bg : R.drawable.shape_select_episode_item_unselected_bg);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeesTypeUtils.isBuy(subject.getIsBuy())) {
                    ToastUtils.showToast("开始缓存视频");
                    // The boolean decides the branch: true opens MyCacheUI with "1" and reports
                    // the video as queued, false reports it as already downloaded.
                    boolean isdoanload = WatchHistoryDBUtils.SaveDownloadHistory(subject.getVideoId(), MyApplication.getInstance().getC(), subject.getCover(), subject.getTitle(), subject.getTypeName(), subject.getUrl());
                    if (isdoanload) {
                        MyCacheUI.toActivity(holder.itemView.getContext(), "1");
                        ToastUtils.showToast("已加入缓存列表");
                    }else {
                        ToastUtils.showToast("视频已下载");
                    }
                } else {
                    // The event carries the tapped bean; the adapter leaves any change of
                    // selection to whatever subscribes to VideoEvent.
                    VideoEvent<SubjectBean> videoEvent = new VideoEvent<>();
                    // 2334: already selected, 2333: not yet selected
                    videoEvent.setEventType(mDatas.get(position).isSelected() ? 2334 : 2333);
                    videoEvent.setData(mDatas.get(position));
                    EventBus.getDefault().post(videoEvent);
                }
            }
        });
    }

    /**
     * Extends BaseViewHolder and looks up the two text views once per holder.
     */
    static class SelectEpisodeViewHolder extends BaseViewHolder {
        TextView tv_item_subject_price, tv_item_subject_name;
        public SelectEpisodeViewHolder(View itemView) {
            super(itemView);
            tv_item_subject_price = (TextView) itemView.findViewById(R.id.tv_item_subject_price);
            tv_item_subject_name = (TextView) itemView.findViewById(R.id.tv_item_subject_name);
        }
    }
}
