/*
 * Binds shop-order records into rows showing cost, image, title, exchange count, quantity and
 * delivery state, and opens the order's detail screen when the row is tapped. Statuses 1, 2 and 3
 * map to three state labels, and every other field is copied from the item as text.
 */
package com.elsanix.honourfamily.views.mutiltype.mine;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.GetMyOrderListBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.ui.mine.MyOrderStoreDetailUI;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import me.drakeet.multitype.ItemViewBinder;

public class MyOrderStoreItemViewBinder extends ItemViewBinder<GetMyOrderListBean, MyOrderStoreItemViewBinder.MyOrderStoreViewHolder> {
    @NonNull
    @Override
    protected MyOrderStoreViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MyOrderStoreViewHolder(inflater.inflate(R.layout.item_order_store,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull MyOrderStoreViewHolder holder, @NonNull GetMyOrderListBean item) {
        // Price, exchange count and quantity are appended to fixed labels without formatting; a
        // sum of 3, for example, shows "x3".
        holder.tv_order_store_money.setText("消耗荣币"+item.getPrice());
        ImageLoaderUtils.getInstance().loadImage(holder.tv_order_store_img,item.getImage());
        holder.tv_order_store_name.setText(item.getTitle());
        // The introduction is a constant label, not a value taken from the item.
        holder.tv_order_store_introduce.setText("商品介绍");
        holder.tv_order_store_conversion.setText("兑换人数"+item.getExchangeNum());
        holder.tv_order_store_num.setText("x"+item.getSum());
        int status = item.getStatus();
        //状态码  1:待发货  2:发货中  3:已完成
        if (status == 1){
            holder.tv_order_store_state.setText("待发货");
        }else if(status == 2){
            holder.tv_order_store_state.setText("发货中");
        }else if(status == 3){
            holder.tv_order_store_state.setText("已完成");
        }
        // The whole row is clickable. Its listener is replaced on every bind, so a recycled row
        // opens the order it shows now.
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the order id with the clicked view's context.
                        MyOrderStoreDetailUI.toActivity(v.getContext(),item.getOrderId());
                    }
                });
    }
    /**
     * Finds the seven row views once in the constructor; all are final.
     */
    static class MyOrderStoreViewHolder extends BaseViewHolder{
        private final TextView tv_order_store_money;
        private final ImageView tv_order_store_img;
        private final TextView tv_order_store_state;
        private final TextView tv_order_store_name;
        private final TextView tv_order_store_introduce;
        private final TextView tv_order_store_conversion;
        private final TextView tv_order_store_num;

        public MyOrderStoreViewHolder(View itemView) {
            super(itemView);
            tv_order_store_money = itemView.findViewById(R.id.tv_order_store_money);
            tv_order_store_img = itemView.findViewById(R.id.tv_order_store_img);
            tv_order_store_state = itemView.findViewById(R.id.tv_order_store_state);
            tv_order_store_name = itemView.findViewById(R.id.tv_order_store_name);
            tv_order_store_introduce = itemView.findViewById(R.id.tv_order_store_introduce);
            tv_order_store_conversion = itemView.findViewById(R.id.tv_order_store_conversion);
            tv_order_store_num = itemView.findViewById(R.id.tv_order_store_num);
        }
    }
}
