/*
 * Lists a user's videos as cover tiles with a fee-type label and a duration. The label's text and
 * style come from FeesTypeUtils, which takes the item's isFree code. Tapping a tile reads the VIP
 * flag from SPUtils: non-VIP users get a toast for VIP-only videos, and everyone else opens
 * VideoDetailUI with the video id. addAll appends to the constructor's list and refreshes
 * everything.
 */
package com.elsanix.honourfamily.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.GetUserInfoBean;
import com.elsanix.honourfamily.ui.homepage.VideoDetailUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.TimeUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils;

import java.util.List;

public class MyUserInfoVideoAdapter extends RecyclerView.Adapter<MyUserInfoVideoAdapter.MyUserInfoVideoHolder> {
    List<GetUserInfoBean.UserVideosBean> mDatas;

    public MyUserInfoVideoAdapter(Context context, List<GetUserInfoBean.UserVideosBean> mDatas) {
        this.mDatas = mDatas;
    }

    @Override
    public MyUserInfoVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyUserInfoVideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyUserInfoVideoHolder holder, final int position) {

        //frees表示(收费类型：0免费，1收费，2VIP，3名师课堂)
        FeesTypeUtils.setFeesTypeTextView(mDatas.get(position).getIsFree(), holder.iv_my_video_free_and_toll);

        ImageLoaderUtils.getInstance().loadImage(holder.iv_my_video_img, mDatas.get(position).getCover());
        // The duration is passed to TimeUtils.second2MMSS, which formats it for display on the
        // tile.
        holder.iv_my_video_time.setText(TimeUtils.second2MMSS(mDatas.get(position).getDuration()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP flag is read from SPUtils at tap time rather than at bind time, so a
                // change in VIP status applies without rebinding.
                int isvip = SPUtils.getInt(v.getContext(), "isVip");
                int isFree = mDatas.get(position).getIsFree();
                // Only code 2 (VIP) is blocked, and only when the stored flag is 0. Paid videos
                // (1) and masterclass videos (3) open the detail screen directly.
                if (isvip == 0 && isFree == 2) {
                    //不是vip
                    ToastUtils.showToast("只有Vip才能观看该视频");
                } else {
                    VideoDetailUI.toActivity(v.getContext(), mDatas.get(position).getVideoId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Appends to the same list object the caller passed in, then rebinds all rows so the positions
     * captured by the click listeners stay in step with the list.
     */
    public void addAll(List<GetUserInfoBean.UserVideosBean> list) {
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public class MyUserInfoVideoHolder extends RecyclerView.ViewHolder {
        private ImageView iv_my_video_img;
        private TextView iv_my_video_free_and_toll;
        private TextView iv_my_video_time;
        private TextView iv_my_video_title;
        private TextView iv_my_video_sign;

        public MyUserInfoVideoHolder(View itemView) {
            super(itemView);
            iv_my_video_img = itemView.findViewById(R.id.iv_my_video_img);
            iv_my_video_free_and_toll = itemView.findViewById(R.id.iv_my_video_free_and_toll);
            iv_my_video_time = itemView.findViewById(R.id.iv_my_video_time);
            iv_my_video_title = itemView.findViewById(R.id.iv_my_video_title);
            iv_my_video_sign = itemView.findViewById(R.id.iv_my_video_sign);
        }
    }
}
