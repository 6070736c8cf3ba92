/*
 * Renders a store product as a row with its photo, name, description, exchange count and prices,
 * and switches the price layout on the product's isVip flag. VIP-only products (isVip 1) show the
 * VIP badge and a single discounted price; all other products show both the full price and the
 * member price. A tap on the row either opens the product detail screen or shows a toast, decided
 * by the product's vip string together with isVip.
 */
package com.elsanix.honourfamily.views.mutiltype.mine;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyOrderProductListBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.ui.mine.HonourStoreDetailsUI;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import java.text.DecimalFormat;

import me.drakeet.multitype.ItemViewBinder;

public class ShoppingStoreItemViewBinder extends ItemViewBinder<MyOrderProductListBean, ShoppingStoreItemViewBinder.ShoppingStoreItemViewViewHolder> {


    static class ShoppingStoreItemViewViewHolder extends BaseViewHolder {

        private final ImageView isVip;
        private final ImageView iv_store_photo;
        private final TextView tv_store_name;
        private final TextView tv_store_introduce;
        private final TextView tv_store_buy_num;
        private final TextView tv_store_honour_price;
        private final TextView tv_store_vip_price;
        private final TextView tv_honour_name;
        private final TextView tv_vip_name;
        private final LinearLayout ll_honour_price;
        private final LinearLayout ll_vip_honour_price;

        public ShoppingStoreItemViewViewHolder(View itemView) {
            super(itemView);
            isVip = (ImageView) itemView.findViewById(R.id.iv_is_vip);
            iv_store_photo = (ImageView) itemView.findViewById(R.id.iv_store_photo);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_store_introduce = (TextView) itemView.findViewById(R.id.tv_store_introduce);
            tv_store_buy_num = (TextView) itemView.findViewById(R.id.tv_store_buy_num);
            tv_store_honour_price = (TextView) itemView.findViewById(R.id.tv_store_honour_price);
            tv_store_vip_price = (TextView) itemView.findViewById(R.id.tv_store_vip_price);
            tv_honour_name = (TextView) itemView.findViewById(R.id.tv_honour_name);
            tv_vip_name = (TextView) itemView.findViewById(R.id.tv_vip_name);
            ll_honour_price = (LinearLayout) itemView.findViewById(R.id.ll_honour_price);
            ll_vip_honour_price = (LinearLayout) itemView.findViewById(R.id.ll_vip_honour_price);

        }
    }

    @NonNull
    @Override
    protected ShoppingStoreItemViewViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ShoppingStoreItemViewViewHolder(inflater.inflate(R.layout.item_honour_store, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ShoppingStoreItemViewViewHolder holder, @NonNull MyOrderProductListBean myOrderProductListBean) {

        // Both values are read once here because the click handler below uses them later: isVip
        // drives the layout and the tap decision, while vip1 decides the tap first.
        int isVip = myOrderProductListBean.getIsVip();
        String vip1 = myOrderProductListBean.getVip();

        // Always prints two decimals with at least one integer digit, e.g. 0.5 prints as 0.50 and
        // 3.14159 as 3.14.
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");

        // For a VIP product the normal price block is hidden and only the discounted price is
        // shown, e.g. price 100 with discount 0.8 shows 80.00.
        if (isVip == 1) {
            holder.isVip.setVisibility(View.VISIBLE);
            holder.ll_vip_honour_price.setVisibility(View.VISIBLE);
            holder.ll_honour_price.setVisibility(View.GONE);
            holder.tv_vip_name.setText("荣币:");
            holder.tv_store_vip_price.setText(decimalFormat.format(myOrderProductListBean.getGoodsPrice() * myOrderProductListBean.getVipDiscount()));
        } else {
            // Visibility is set explicitly in both branches because rows are recycled; a row that
            // last showed a VIP product would otherwise keep its badge.
            holder.isVip.setVisibility(View.GONE);
            // Both price blocks are made visible here so that a recycled row which last hid the
            // normal price block shows it again.
            holder.ll_vip_honour_price.setVisibility(View.VISIBLE);
            holder.ll_honour_price.setVisibility(View.VISIBLE);
            holder.tv_honour_name.setText("荣币:");
            holder.tv_store_honour_price.setText(decimalFormat.format(myOrderProductListBean.getGoodsPrice()));
            holder.tv_vip_name.setText("会员价:");
            // The member price uses the same formula as the VIP branch, e.g. price 50 with
            // discount 0.9 shows 45.00 beside the full price 50.00.
            holder.tv_store_vip_price.setText(decimalFormat.format(myOrderProductListBean.getGoodsPrice() * myOrderProductListBean.getVipDiscount()));
        }

        ImageLoaderUtils.getInstance().loadImage(holder.iv_store_photo, myOrderProductListBean.getUrl());
        holder.tv_store_name.setText(myOrderProductListBean.getGoodsName());
        holder.tv_store_introduce.setText(myOrderProductListBean.getDescription());

        // A count of 0 is displayed as 1; any other count is shown as it is, e.g. 7 gives 7
        // followed by the suffix.
        if (myOrderProductListBean.getExchangeNum() == 0) {
            holder.tv_store_buy_num.setText("1人兑换");
        } else {
            holder.tv_store_buy_num.setText(myOrderProductListBean.getExchangeNum() + "人兑换");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If vip1 is anything other than "0", the details screen always opens. If vip1 is
                // "0", the details screen opens only when isVip is 0; isVip 1, or any other
                // non-zero value, gets the toast instead.
                if (!vip1.equals("0")) {
                    // The detail screen receives the product id together with its vip string.
                    HonourStoreDetailsUI.toActivity(v.getContext(), myOrderProductListBean.getId(), myOrderProductListBean.getVip());
                } else {
                    if (isVip==0) {
                        HonourStoreDetailsUI.toActivity(v.getContext(), myOrderProductListBean.getId(), myOrderProductListBean.getVip());
                    }else {
                        ToastUtils.showToast("VIP用户才可以兑换");
                    }
                }
            }
        });

    }
}
