/*
 * Binds account record beans to rows of the item_ncome_and_expenses layout in a RecyclerView,
 * showing each record's amount text and the first ten characters of its record time. The three
 * account fragments create one adapter per first page of results and call addAll for later pages,
 * which grows the same backing list and redraws every row.
 */
package com.elsanix.honourfamily.ui.mine.MyAccountFragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyUserAccountInfoBean;

import java.util.List;

public class MyAccountAdapter extends RecyclerView.Adapter<MyAccountAdapter.MyAccountHolder> {
    /**
     * Held by reference rather than copied, so addAll grows the very list object the caller passed
     * into the constructor.
     */
    List<MyUserAccountInfoBean.RecordsBean> mDatas;

    public MyAccountAdapter(Context context, List<MyUserAccountInfoBean.RecordsBean> datas) {
        mDatas = datas;
    }

    @Override
    public MyAccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyAccountHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ncome_and_expenses, parent, false));
    }

    @Override
    public void onBindViewHolder(MyAccountHolder holder, int position) {
        String create_time = mDatas.get(position).getRecordTime();
        holder.tv_ncome_expenses_num.setText(mDatas.get(position).getRecord());
        // Keeps characters 0 to 9 of the record time, so a recordTime shorter than ten characters
        // throws StringIndexOutOfBoundsException and a null one throws NullPointerException.
        holder.tv_ncome_expenses_time.setText(create_time.substring(0, 10));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyAccountHolder extends RecyclerView.ViewHolder {
        private TextView tv_ncome_expenses_num;//收入支出
        private TextView tv_ncome_expenses_time;//收入支出时间

        public MyAccountHolder(View itemView) {
            super(itemView);
            tv_ncome_expenses_num = itemView.findViewById(R.id.tv_ncome_expenses_num);
            tv_ncome_expenses_time = itemView.findViewById(R.id.tv_ncome_expenses_time);
        }
    }

    public void addAll(List<MyUserAccountInfoBean.RecordsBean> datas) {
        mDatas.addAll(datas);
        // notifyDataSetChanged rebinds every row, not just the appended range.
        notifyDataSetChanged();
    }
}
