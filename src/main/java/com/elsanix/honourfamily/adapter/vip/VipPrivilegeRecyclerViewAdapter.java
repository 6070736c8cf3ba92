/*
 * Shows VIP privilege entries as rows with a circular icon and a title. Tapping a row posts a
 * VipEvent of type EVENT_TYPE_VIP_PRIVILEGE_DETAIL that carries that entry on the default
 * EventBus. Taps are throttled through one timestamp shared by all rows, so a tap on any row
 * within two seconds of the last accepted tap is dropped.
 */
package com.elsanix.honourfamily.adapter.vip;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.vip.VipListBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.utils.eventbus.VipEvent;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VipPrivilegeRecyclerViewAdapter extends RecyclerView.Adapter<VipPrivilegeRecyclerViewAdapter.VipPrivilegeViewHolder> {
    /**
     * Time of the last accepted click, shared by every row; starting at 0 lets the first click
     * through.
     */
    private long lastClickTime = 0;
    /**
     * Throttle window in milliseconds; the check uses <=, so a click exactly 2000 ms after the
     * last accepted one is still ignored.
     */
    public   final  static  int MIN_CLICK_DELAY_TIME = 2000;
    List<VipListBean.VipPrivilegeBean> mDatas;

    public  VipPrivilegeRecyclerViewAdapter(List<VipListBean.VipPrivilegeBean>  datas){
        mDatas = datas;
    }
    @Override
    public VipPrivilegeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new VipPrivilegeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_privilege,parent,false));
    }
    @Override
    public void onBindViewHolder(VipPrivilegeViewHolder holder, final int position) {
        holder.tv_item_vip_privilege_title.setText(mDatas.get(position).getPrivilegeName());
        // Loads the icon with the options that make it a circle.
        ImageLoaderUtils.getInstance().loadImage(holder.iv_item_vip_privilege_icon, mDatas.get(position).getPrivilegeIIcon(), ImageLoaderOptions.createLoad2CircleImageViewOptions());
        holder.ll_vip_privilege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                long currentClickTime = calendar.getTimeInMillis();
                // For example, with the last accepted click at 10000 ms, a click at 11500 ms gives
                // 1500 <= 2000 and returns without posting; a click at 12001 ms passes and becomes
                // the new lastClickTime.
                if (currentClickTime - lastClickTime <= MIN_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = currentClickTime;
                // Subscribers to VipEvent on the default bus receive the entry at the position
                // captured at bind time.
                EventBus.getDefault().post(new VipEvent<>()
                        .setEventType(VipEvent.EVENT_TYPE_VIP_PRIVILEGE_DETAIL)
                        .setData(mDatas.get(position)));
            }
        });

    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }
    /**
     * Finds its three views once per inflation so that binding does no lookups.
     */
    static class VipPrivilegeViewHolder extends BaseViewHolder {
        ImageView iv_item_vip_privilege_icon;
        TextView tv_item_vip_privilege_title;
        LinearLayout  ll_vip_privilege;

        public VipPrivilegeViewHolder(View itemView) {
            super(itemView);
            iv_item_vip_privilege_icon = (ImageView) itemView.findViewById(R.id.iv_item_vip_privilege_icon);
            tv_item_vip_privilege_title = (TextView) itemView.findViewById(R.id.tv_item_vip_privilege_title);
            ll_vip_privilege = (LinearLayout) itemView.findViewById(R.id.ll_vip_privilege);
        }
    }
}
