/*
 * Lists a user's live broadcasts. Each row shows a live-or-replay label, a fee label, the cover,
 * the host's icon and name, the topic and the online count. Tapping the cover checks the VIP flag
 * stored in SPUtils and the item's fee type, then shows a toast, reports a paid watch through
 * MyDeleteLiveClickListener, or opens LiveUI. The delete button opens a confirmation dialog whose
 * confirm button calls the same listener. addAll appends to the list passed into the constructor
 * and redraws every row.
 */
package com.elsanix.honourfamily.adapter.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.GetUserInfoBean;
import com.elsanix.honourfamily.pop.WatchRecordClearDialog;
import com.elsanix.honourfamily.ui.live.LiveUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import java.util.List;

public class MyUserInfoLiveAdapter extends RecyclerView.Adapter<MyUserInfoLiveAdapter.MyUserInfoLiveHolder> {
    private Context contexts;
    List<GetUserInfoBean.UserLiveBean> mDatas;
    /**
     * One callback serves two actions: paid viewing from the cover click, and deletion from the
     * dialog. The cover click calls it without a null check, so it must be set before any paid
     * item is tapped.
     */
    private MyDeleteLiveClickListener myDeleteLiveClickListener;

    public MyUserInfoLiveAdapter(Context context, List<GetUserInfoBean.UserLiveBean> mDatas) {
        this.mDatas = mDatas;
        contexts = context;
    }

    public void setDeleteLiveClickListener(MyDeleteLiveClickListener myDeleteLiveClickListener) {
        this.myDeleteLiveClickListener = myDeleteLiveClickListener;
    }

    @Override
    public MyUserInfoLiveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyUserInfoLiveHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_live, parent, false));
    }

    @Override
    public void onBindViewHolder(MyUserInfoLiveHolder holder, final int position) {
        // status 1 is a broadcast in progress; any other value is treated as a replay.
        final int status = mDatas.get(position).getStatus();//直播状态：1正在进行
        final int feesType = mDatas.get(position).getIsFree();

        if (status == 1) {
            //表示正在直播
            holder.tv_my_live_and_backPlay.setText("直播中");
            // An ongoing broadcast never shows the delete button.
            holder.iv_delete_live.setVisibility(View.GONE);
        } else {
            //回放
            holder.tv_my_live_and_backPlay.setText("回放");
            // For replays, getIsMe is compared as a string: "2" hides delete, and any other value,
            // including null, shows it.
            if ("2".equals(mDatas.get(position).getIsMe())) {
                holder.iv_delete_live.setVisibility(View.GONE);
            } else {
                holder.iv_delete_live.setVisibility(View.VISIBLE);
            }
        }

        // Only fee types 0 to 3 set the label. With RecyclerView reusing holders, any other value
        // keeps the text and background from the row this holder last showed.
        switch (feesType) {
            case 0:
                holder.tv_my_live_free_and_pay.setText("免费");
                holder.tv_my_live_free_and_pay.setBackgroundResource(R.drawable.shape_item_video_free_bg);
                break;
            case 1:
                holder.tv_my_live_free_and_pay.setText("收费");
                holder.tv_my_live_free_and_pay.setBackgroundResource(R.drawable.shape_item_video_charge_bg);
                break;
            case 2:
                holder.tv_my_live_free_and_pay.setText("VIP");
                holder.tv_my_live_free_and_pay.setBackgroundResource(R.drawable.shape_item_video_vip_bg);
                break;
            case 3:
                holder.tv_my_live_free_and_pay.setText("名师");
                holder.tv_my_live_free_and_pay.setBackgroundResource(R.drawable.shape_item_video_top_teacher_bg);
                break;
        }
        ImageLoaderUtils.getInstance().loadImage(holder.iv_my_live_img, mDatas.get(position).getCover());
        holder.tv_my_live_title.setText(mDatas.get(position).getTitle());
        ImageLoaderUtils.getInstance().loadImage(holder.iv_my_live_user_icon, mDatas.get(position).getUserIcon(), ImageLoaderOptions.createLoad2CircleImageViewOptions());
        holder.tv_my_live_user_name.setText(mDatas.get(position).getNickname());
        holder.tv_my_live_user_sign.setText(mDatas.get(position).getTopics());
        holder.tv_my_live_watch_num.setText(String.valueOf(mDatas.get(position).getOnlineNum()));
        // status and feesType are captured at bind time, so the click uses the values from when
        // the row was last bound.
        holder.iv_my_live_img.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         int isvip = SPUtils.getInt(v.getContext(), "isVip");
                                                         // The VIP check applies only to type 2, so a VIP
                                                         // user watching a type 2 item goes straight to
                                                         // LiveUI. Type 1 always goes to the listener with
                                                         // the watch cost, live id and status, whatever the
                                                         // VIP flag is.
                                                         if (isvip == 0 && feesType == 2) {
                                                             //不是vip
                                                             ToastUtils.showToast("只有Vip才能观看该直播");
                                                         } else if (feesType == 1) {
                                                             //收费
                                                             myDeleteLiveClickListener.myDeleteLive(mDatas.get(position).getWatchCost(), String.valueOf(mDatas.get(position).getLiveId()), status);

                                                         } else {
                                                             LiveUI.toLiveActivity(v.getContext(), mDatas.get(position).getLiveId(), mDatas.get(position).getStatus());
                                                         }

                                                     }
                                                 }
        );
        // The delete listener is attached only if the callback exists at bind time. If it is set
        // later, rows bound before then have no delete action until they are bound again.
        if (myDeleteLiveClickListener != null) {
            holder.iv_delete_live.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final int liveId = mDatas.get(position).getLiveId();
                    initPop(v, liveId);
                }
            });
        }
    }

    /**
     * The dialog uses the tapped view's context. Only the positive button is set here, and the
     * callback fires only on confirm.
     */
    private void initPop(View v, final int liveId) {
        WatchRecordClearDialog.Builder builder = new WatchRecordClearDialog.Builder(v.getContext());
        builder.setTitle("确认删除？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete path always passes cost "1" and status 1, whatever the item's real
                // cost and status are.
                myDeleteLiveClickListener.myDeleteLive("1", String.valueOf(liveId), 1);
                dialog.dismiss();
            }
        });
        builder.creates().show();
    }


    /**
     * 删除直播
     */
    public interface MyDeleteLiveClickListener {
        /**
         * cost and liveId are strings; the ids are converted from int by String.valueOf before the
         * call.
         */
        void myDeleteLive(String cost, String liveId, int status);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * The new items are appended to the same list object held since construction, so the caller's
     * list grows too. notifyDataSetChanged rebinds every row rather than only the new range.
     */
    public void addAll(List<GetUserInfoBean.UserLiveBean> list) {
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public class MyUserInfoLiveHolder extends RecyclerView.ViewHolder {
        private ImageView iv_my_live_img;
        private TextView tv_my_live_and_backPlay;
        private TextView tv_my_live_free_and_pay;
        private TextView tv_my_live_title;
        private ImageView iv_my_live_user_icon;
        private TextView tv_my_live_user_name;
        private TextView tv_my_live_user_sign;
        private TextView tv_my_live_watch_num;
        /**
         * Although its name suggests an image, the delete control is a LinearLayout in
         * item_person_live.
         */
        private LinearLayout iv_delete_live;

        public MyUserInfoLiveHolder(View itemView) {
            super(itemView);
            iv_my_live_img = itemView.findViewById(R.id.iv_my_live_img);
            tv_my_live_and_backPlay = itemView.findViewById(R.id.tv_my_live_and_backPlay);
            tv_my_live_free_and_pay = itemView.findViewById(R.id.tv_my_live_free_and_pay);
            tv_my_live_title = itemView.findViewById(R.id.tv_my_live_title);
            iv_my_live_user_icon = itemView.findViewById(R.id.iv_my_live_user_icon);
            tv_my_live_user_name = itemView.findViewById(R.id.tv_my_live_user_name);
            tv_my_live_user_sign = itemView.findViewById(R.id.tv_my_live_user_sign);
            tv_my_live_watch_num = itemView.findViewById(R.id.tv_my_live_watch_num);
            iv_delete_live = itemView.findViewById(R.id.iv_delete_live);
        }
    }
}
