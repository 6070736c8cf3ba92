/*
 * Supplies the row layout for withdrawal records from a user account. It inflates item_withdraw
 * and looks up the amount and time text views once per holder, so binding can reuse them without
 * searching the view tree again.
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

public class MyWithdrawItemViewBinder extends ItemViewBinder<MyUserAccountInfoBean.RecordsBean, MyWithdrawItemViewBinder.MyWithdrawItemViewHolder> {

    /**
     * Holds the two views found in the constructor; the fields are final, so each holder stays
     * tied to the views of the layout it was created with.
     */
    static class MyWithdrawItemViewHolder extends BaseViewHolder{

        private final TextView tv_my_withdraw_money;
        private final TextView tv_my_withdraw_time;

        public MyWithdrawItemViewHolder(View itemView) {
            super(itemView);
            tv_my_withdraw_money = (TextView) itemView.findViewById(R.id.tv_my_withdraw_money);
            tv_my_withdraw_time = (TextView) itemView.findViewById(R.id.tv_my_withdraw_time);
        }
    }

    @NonNull
    @Override
    protected MyWithdrawItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false so that the RecyclerView adds the row to the parent itself.
        return new MyWithdrawItemViewHolder(inflater.inflate(R.layout.item_withdraw, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull MyWithdrawItemViewHolder holder, @NonNull MyUserAccountInfoBean.RecordsBean recordsBean) {
    }
}
