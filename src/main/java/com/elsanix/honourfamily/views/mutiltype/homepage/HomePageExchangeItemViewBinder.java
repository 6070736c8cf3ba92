/*
 * A MultiType binder for the home page's "换一批" row. It inflates the row, and on each bind it sets
 * a click listener that posts an exchange HomePageEvent, carrying the bound item, on the default
 * EventBus. The binder holds no state; whatever subscribes to that event does the swap.
 */
package com.elsanix.honourfamily.views.mutiltype.homepage;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.HomePageExchangeBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.utils.eventbus.HomePageEvent;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 首页 "换一批" View Binder
 */
public class HomePageExchangeItemViewBinder extends ItemViewBinder<HomePageExchangeBean, HomePageExchangeItemViewBinder.HomePageExchangeViewHolder> {

    @NonNull
    @Override
    protected HomePageExchangeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout params.
        return new HomePageExchangeViewHolder(inflater.inflate(R.layout.item_home_page_exchange, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull HomePageExchangeViewHolder holder, @NonNull final HomePageExchangeBean item) {
        // The listener is set again on every bind, so a recycled holder posts the item it shows
        // now, not an earlier one.
        holder.tv_item_home_page_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 5: 换一批，页面按 item 的 type 找到要替换的那一段
                EventBus.getDefault().post(new HomePageEvent<HomePageExchangeBean>().setEventType(HomePageEvent.EVENT_TYPE_EXCHANGE).setData(item));
            }
        });
    }

    static class HomePageExchangeViewHolder extends BaseViewHolder {

        TextView tv_item_home_page_exchange;

        public HomePageExchangeViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding never repeats findViewById.
            this.tv_item_home_page_exchange = itemView.findViewById(R.id.tv_item_home_page_exchange);
        }
    }
}
