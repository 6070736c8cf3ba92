/*
 * Binds account-info items into rows of two text lines for income and expenses. Binding writes one
 * log line and sets constant strings in both fields without reading the item, so every row shows
 * the same text.
 */
package com.elsanix.honourfamily.views.mutiltype.mine;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyUserAccountInfoBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;

import me.drakeet.multitype.ItemViewBinder;

public class MyNcomeAndExpensesItemViewBinder extends ItemViewBinder<MyUserAccountInfoBean, MyNcomeAndExpensesItemViewBinder.MyNcomeAndExpensesItemViewHolder> {

    @NonNull
    @Override
    protected MyNcomeAndExpensesItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        return new MyNcomeAndExpensesItemViewHolder(inflater.inflate(R.layout.item_ncome_and_expenses,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull MyNcomeAndExpensesItemViewHolder holder, @NonNull MyUserAccountInfoBean item) {
        Log.i("onBindViewHolder","dddddddddddd");
        holder.tv_ncome_expenses_num.setText("直播收入"+"dsdsds");
        holder.tv_ncome_expenses_time.setText("dsdsd");
    }
    /**
     * Finds the two text views once in the constructor; they are final because nothing else
     * assigns them.
     */
    static class  MyNcomeAndExpensesItemViewHolder extends BaseViewHolder{

        private final TextView tv_ncome_expenses_num;
        private final TextView tv_ncome_expenses_time;

        public MyNcomeAndExpensesItemViewHolder(View itemView) {
            super(itemView);
            tv_ncome_expenses_num = itemView.findViewById(R.id.tv_ncome_expenses_num);
            tv_ncome_expenses_time = itemView.findViewById(R.id.tv_ncome_expenses_time);
        }
    }
}
