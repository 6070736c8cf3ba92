/*
 * Binds MyBuyLiveBean entries to rows of a purchased live-stream list. Each bind loads the
 * streamer's circular avatar and the cover, and fills the watch count, streamer name, signature,
 * time, price and title. It also sets a status label and makes the whole row open the live screen
 * for that stream's id and status. The nested holder finds every view once, and each bind rewrites
 * all of them.
 */
package com.elsanix.honourfamily.views.mutiltype.mine;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyBuyLiveBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.ui.live.LiveUI;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import me.drakeet.multitype.ItemViewBinder;

public class MyBuyLiveItemViewBinder extends ItemViewBinder<MyBuyLiveBean, MyBuyLiveItemViewBinder.BuyLiveItemViewHolder> {


    @NonNull
    @Override
    protected BuyLiveItemViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.item_buy_live, viewGroup, false);
        return new BuyLiveItemViewHolder(inflate);
    }

    /**
     * The price is prefixed with "￥", so an out value of 30 shows "￥30". The creation time is
     * shown exactly as the bean gives it, with no formatting.
     */
    @Override
    protected void onBindViewHolder(@NonNull BuyLiveItemViewHolder buyLiveItemViewHolder, @NonNull MyBuyLiveBean item) {
        //加载头像
        ImageLoaderUtils.getInstance().loadImage(buyLiveItemViewHolder.iv_my_buy_person_icon, item.getUserIcon(), ImageLoaderOptions.createLoad2CircleImageViewOptions());
        //加载直播图
        ImageLoaderUtils.getInstance().loadImage(buyLiveItemViewHolder.tv_my_buy_live_img, item.getCover());
        //设置直播人数
        buyLiveItemViewHolder.tv_my_buy_watch_num.setText(String.valueOf(item.getTotalNum()));
        //设置主播名称
        buyLiveItemViewHolder.tv_my_buy_person_name.setText(item.getNickname());
        //设置直播主介绍
        buyLiveItemViewHolder.tv_my_buy_person_introduce.setText(item.getSign());
        //设置直播时间
        buyLiveItemViewHolder.tv_my_buy_live_time.setText(item.getCreateTime());
        //设置直播价格
        buyLiveItemViewHolder.tv_my_buy_live_price.setText("￥" + item.getOut());
        //设置直播标题
        buyLiveItemViewHolder.tv_live_title.setText(item.getTitle());
        //设置直播状态
        int status = item.getStatus();
        // The label is cleared first, then only statuses 1 and 3 set its text. Status 1 shows the
        // live label and status 3 the replay label.
        buyLiveItemViewHolder.tv_my_buy_is_live.setText("");
        // For any other status, such as 2, the empty text from the reset stays in place, so a
        // recycled row shows no label left from its earlier item.
        if (status == 1) {
            buyLiveItemViewHolder.tv_my_buy_is_live.setText("直播中");
        }
        if (status == 3) {
            buyLiveItemViewHolder.tv_my_buy_is_live.setText("回放");
        }

        // The click reads lid and status from the bean captured at bind time, so the live screen
        // gets the same status that chose the label above.
        buyLiveItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveUI.toLiveActivity(view.getContext(),item.getLid(),item.getStatus());
            }
        });






    }


     /**
      * Each field is final and assigned exactly once in the constructor from a lookup by id.
      */
     static class BuyLiveItemViewHolder extends BaseViewHolder {

        private final TextView tv_my_buy_is_live;
        private final TextView tv_my_buy_watch_num;
        private final ImageView tv_my_buy_live_img;
        private final ImageView iv_my_buy_person_icon;
        private final TextView tv_my_buy_person_name;
        private final TextView tv_my_buy_person_introduce;
        private final TextView tv_my_buy_live_price;
        private final TextView tv_my_buy_live_time;
        private final TextView tv_live_title;

        public BuyLiveItemViewHolder(View itemView) {
            super(itemView);
            tv_my_buy_is_live = itemView.findViewById(R.id.tv_my_buy_is_live);
            tv_my_buy_watch_num = itemView.findViewById(R.id.tv_my_buy_watch_num);
            tv_my_buy_live_img = itemView.findViewById(R.id.tv_my_buy_live_img);
            iv_my_buy_person_icon = itemView.findViewById(R.id.iv_my_buy_person_icon);
            tv_my_buy_person_name = itemView.findViewById(R.id.tv_my_buy_person_name);
            tv_my_buy_person_introduce = itemView.findViewById(R.id.tv_my_buy_person_introduce);
            tv_my_buy_live_price = itemView.findViewById(R.id.tv_my_buy_live_price);
            tv_my_buy_live_time = itemView.findViewById(R.id.tv_my_buy_live_time);
           tv_live_title = itemView.findViewById(R.id.tv_live_title);

        }
    }

}
