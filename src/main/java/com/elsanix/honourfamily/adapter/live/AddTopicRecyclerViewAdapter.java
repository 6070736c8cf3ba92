/*
 * Shows a list of live topics; each row's text color follows the bean's selected flag, and a tap
 * posts that row's LiveTopicBean on the default EventBus. The adapter only reads the list it is
 * given, and whoever subscribes to the event decides what selection change follows.
 */
package com.elsanix.honourfamily.adapter.live;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.LiveTopicBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.utils.TopicUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddTopicRecyclerViewAdapter extends RecyclerView.Adapter<AddTopicRecyclerViewAdapter.NoticeViewHolder> {

    /**
     * Held by reference, so changes the caller makes to this list show after a notify call; its
     * size is the row count.
     */
    private List<LiveTopicBean> mDatas;

    public AddTopicRecyclerViewAdapter(List<LiveTopicBean> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_add_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {

        final LiveTopicBean data = mDatas.get(position);
        // Selected topics use the app's colorPrimary resource, and unselected ones use a fixed
        // #333333 text color.
        holder.tv_item_live_add_topic.setTextColor(data.isSelcted() ? holder.itemView.getResources().getColor(R.color.colorPrimary) : Color.parseColor("#333333"));
        holder.tv_item_live_add_topic.setText(TopicUtils.generateTopicText(data.getTopic()));
        // The divider view is shown only at odd positions: rows 1 and 3 show it, while rows 0 and
        // 2 hide it with GONE.
        holder.v_item_live_add_topic_horizontal.setVisibility(position % 2 != 0 ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the bean itself rather than a wrapper event, so subscribers receive a
                // LiveTopicBean.
                EventBus.getDefault().post(data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class NoticeViewHolder extends BaseViewHolder {
        View v_item_live_add_topic_horizontal;
        TextView tv_item_live_add_topic;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            v_item_live_add_topic_horizontal = itemView.findViewById(R.id.v_item_live_add_topic_horizontal);
            tv_item_live_add_topic = (TextView) itemView.findViewById(R.id.tv_item_live_add_topic);
        }
    }

}
