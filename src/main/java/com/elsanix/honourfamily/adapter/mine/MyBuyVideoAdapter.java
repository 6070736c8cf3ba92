/*
 * Shows groups of purchased videos. Each row holds a MyListView that is filled by its own
 * MyBuyVideoOrderAdapter, built from that group's getVideo() list. The outer adapter only routes
 * each group's sub-list to the nested adapter, which draws the entries and handles their clicks.
 */
package com.elsanix.honourfamily.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.mutils.views.MyListView;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyBuyVideoBean;

import java.util.List;

public class MyBuyVideoAdapter extends RecyclerView.Adapter<MyBuyVideoAdapter.MyBuyVideoHolder>{

    /**
     * Held by reference; its size is the number of group rows.
     */
    List<MyBuyVideoBean> mDatas;
    public MyBuyVideoAdapter(Context context, List<MyBuyVideoBean> datas) {
        mDatas = datas;
    }

    @Override
    public MyBuyVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyBuyVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyBuyVideoHolder holder, int position) {
        List<MyBuyVideoBean.VideoBean> video = mDatas.get(position).getVideo();
        // A new nested adapter is created on every bind, so a recycled row always shows the
        // sub-list of its current position.
        MyBuyVideoOrderAdapter myBuyVideoOrderAdapter = new MyBuyVideoOrderAdapter(video);
        holder.lv_adapter.setAdapter(myBuyVideoOrderAdapter);
    }



    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    public class MyBuyVideoHolder extends RecyclerView.ViewHolder {
        private MyListView lv_adapter;

        public MyBuyVideoHolder(View itemView) {
            super(itemView);
            lv_adapter = (MyListView) itemView.findViewById(R.id.lv_adapter);

        }
    }
}
