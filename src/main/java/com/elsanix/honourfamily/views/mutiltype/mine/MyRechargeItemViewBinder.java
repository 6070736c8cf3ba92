/*
 * Binds account record entries into rows of the withdraw layout; the holder finds a money and a
 * time text view, and binding writes neither.
 */
package com.elsanix.honourfamily.views.mutiltype.mine;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyUserAccountInfoBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public     class MyRechargeItemViewBinder extends ItemViewBinder<MyUserAccountInfoBean.RecordsBean, MyRechargeItemViewBinder.MyRechargeItemViewHolder> {

    @NonNull
    @Override
    protected MyRechargeItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        // Inflates item_withdraw, whose two text views the holder looks up; attachToRoot is false
        // because the RecyclerView attaches the row.
        return new MyRechargeItemViewHolder(inflater.inflate(R.layout.item_withdraw, parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull MyRechargeItemViewHolder holder, @NonNull MyUserAccountInfoBean.RecordsBean item) {

    }

    /**
     * Both views are final and found once when the row is created.
     */
    static class  MyRechargeItemViewHolder extends BaseViewHolder{

        private final TextView tv_my_withdraw_money;
        private final TextView tv_my_withdraw_time;

        public MyRechargeItemViewHolder(View itemView) {
            super(itemView);
            tv_my_withdraw_money = itemView.findViewById(R.id.tv_my_withdraw_money);
            tv_my_withdraw_time = itemView.findViewById(R.id.tv_my_withdraw_time);
        }
    }
}
