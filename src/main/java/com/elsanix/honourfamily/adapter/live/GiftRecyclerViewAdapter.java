/*
 * Lists gifts with their image, title, price in 钻石 and a selected marker, and reports taps through
 * EventBus as LiveEvent objects. A full bind draws every field from the GiftBean. A bind that
 * carries a payload only stores the new selected flag on the bean and toggles the marker. A tap
 * posts a SELECTED or UNSELECTED event, chosen from the bean's current flag, with the row index
 * written into the bean. The adapter does not change the flag on a tap.
 */
package com.elsanix.honourfamily.adapter.live;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.GiftBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @类描述：礼物RecyclerView适配器
 */

public class GiftRecyclerViewAdapter extends RecyclerView.Adapter<GiftRecyclerViewAdapter.GiftViewHolder> {

    List<GiftBean> mDatas;

    public GiftRecyclerViewAdapter(List<GiftBean> datas) {
        mDatas = datas;
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, final int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            mDatas.get(position).setSelected((Boolean) payloads.get(0));
            holder.setupIsSelected(mDatas.get(position).isSelected());
        }
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, final int position) {
        final GiftBean data = mDatas.get(position);

        // Writes the current row index into the bean so that events built from it carry where the
        // gift sits.
        data.setPosition(position);

        ImageLoaderUtils.getInstance().loadImage(holder.iv_item_gift_image, data.getIcon());
        holder.tv_item_gift_name.setText(data.getTitle());
        holder.setupIsSelected(data.isSelected());
        holder.tv_item_gift_honour_money.setText(data.getPrice() + "钻石");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEvent<GiftBean> event = new LiveEvent<>();
                // A selected gift produces EVENT_TYPE_UNSELECTED_GIFT and an unselected one
                // produces EVENT_TYPE_SELECTED_GIFT, so each tap asks for the opposite of the
                // current state.
                event.setEventType(data.isSelected() ? LiveEvent.EVENT_TYPE_UNSELECTED_GIFT : LiveEvent.EVENT_TYPE_SELECTED_GIFT);
                data.setPosition(position);
                event.setData(data);
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class GiftViewHolder extends BaseViewHolder {
        ImageView iv_item_gift_image;
        TextView tv_item_gift_name;
        TextView tv_item_gift_honour_money;
        ImageView iv_item_gift_is_selected;

        public GiftViewHolder(View itemView) {
            super(itemView);
            iv_item_gift_image = (ImageView) itemView.findViewById(R.id.iv_item_gift_image);
            tv_item_gift_name = (TextView) itemView.findViewById(R.id.tv_item_gift_name);
            tv_item_gift_honour_money = (TextView) itemView.findViewById(R.id.tv_item_gift_honour_money);
            iv_item_gift_is_selected = (ImageView) itemView.findViewById(R.id.iv_item_gift_is_selected);
        }

        /**
         * Shows the marker image when selected and removes it from layout with GONE otherwise.
         */
        public void setupIsSelected(boolean isSelected) {
            iv_item_gift_is_selected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }
}
