/*
 * Lists a user's upcoming live notices, showing the title, begin time and summary of each. Tapping
 * a row opens LiveNoticeDetailUI for that notice's activity id. addAll appends to the list passed
 * into the constructor and refreshes the whole list.
 */
package com.elsanix.honourfamily.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.GetUserInfoBean;
import com.elsanix.honourfamily.ui.homepage.LiveNoticeDetailUI;

import java.util.List;

public class MyUserInfoLiveNoticeAdapter extends RecyclerView.Adapter<MyUserInfoLiveNoticeAdapter.MyUserInfoLiveNoticeHolder> {
    List<GetUserInfoBean.UserNoticeBean> mDatas;


    public MyUserInfoLiveNoticeAdapter(Context context, List<GetUserInfoBean.UserNoticeBean> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public MyUserInfoLiveNoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyUserInfoLiveNoticeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_foreshow, parent, false));
    }

    @Override
    public void onBindViewHolder(MyUserInfoLiveNoticeHolder holder, final int position) {
        holder.tv_my_foreshow_title.setText(mDatas.get(position).getTitle());
        holder.tv_my_foreshow_time.setText(mDatas.get(position).getBeginTime());
        holder.tv_my_foreshow_context.setText(mDatas.get(position).getSummary());
        // The click listener uses the position from bind time; after addAll, notifyDataSetChanged
        // rebinds every row, so the positions stay matched to the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives only the activity id.
                LiveNoticeDetailUI.toActivity(v.getContext(), mDatas.get(position).getActivitieId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The caller's list is modified in place, because mDatas is the same object that was passed to
     * the constructor.
     */
    public void addAll(List<GetUserInfoBean.UserNoticeBean> list) {
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public class MyUserInfoLiveNoticeHolder extends RecyclerView.ViewHolder {
        private final TextView tv_my_foreshow_title;
        private final TextView tv_my_foreshow_time;
        private final TextView tv_my_foreshow_context;

        public MyUserInfoLiveNoticeHolder(View itemView) {
            super(itemView);
            tv_my_foreshow_title = itemView.findViewById(R.id.tv_my_foreshow_title);
            tv_my_foreshow_time = itemView.findViewById(R.id.tv_my_foreshow_time);
            tv_my_foreshow_context = itemView.findViewById(R.id.tv_my_foreshow_context);
        }
    }
}
