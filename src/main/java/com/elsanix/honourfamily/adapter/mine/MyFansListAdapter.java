/*
 * Shows a list of fans or follows. Each row has an avatar, nickname, sign and a follow icon chosen
 * by the entry's status. Status 0 shows the attention icon and, if an AddAttentionClickListener is
 * set, makes the follow area pass the user's uid as a string and the row position to it. Any other
 * status shows attention_on with no click action. Tapping the user info opens MyPersonMessageUI
 * for that uid, and addAll appends to the shared list and refreshes every row.
 */
package com.elsanix.honourfamily.adapter.mine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.mine.MyFollowsBean;
import com.elsanix.honourfamily.ui.mine.MyPersonMessageUI;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.views.CircleImageView;

import java.util.List;

/**
 * 功能：我的粉丝/关注
 */

public class MyFansListAdapter extends RecyclerView.Adapter<MyFansListAdapter.MyFansListHolder> {
    /**
     * Held by reference; addAll appends to it in place.
     */
    List<MyFollowsBean> mDatas;
    private Context context;

    /**
     * Set this before rows are bound, because the click wiring of the follow area is decided at
     * bind time.
     */
    private AddAttentionClickListener addAttentionClickListener;

    public void setAddAttentionClickListener(AddAttentionClickListener addAttentionClickListener) {
        this.addAttentionClickListener = addAttentionClickListener;
    }

    public MyFansListAdapter(Context context, List<MyFollowsBean> datas) {
        mDatas = datas;
        this.context = context;
    }

    @Override
    public MyFansListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyFansListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans, parent, false));
    }

    @Override
    public void onBindViewHolder(MyFansListHolder holder, final int position) {
        // Concatenating with "" converts the value to a String before it is set.
        holder.tv_item_fans_name.setText("" + mDatas.get(position).getNickname());
        holder.tv_item_fans_sign.setText("" + mDatas.get(position).getSign());

        int status = mDatas.get(position).getStatus();
        // Only 0 counts as not followed; any other value, for example 1 or 2, shows the
        // attention_on icon.
        if (status == 0) {
            holder.iv_follow.setImageResource(R.drawable.attention);
        } else {
            holder.iv_follow.setImageResource(R.drawable.attention_on);
        }

        // A null avatar clears the image, so a recycled row does not keep a previous user's
        // picture.
        if (mDatas.get(position).getUserIcon() != null) {
            ImageLoaderUtils.getInstance().loadImage(holder.iv_item_fans_img, mDatas.get(position).getUserIcon(),
                    ImageLoaderOptions.createLoad2CircleImageViewOptions());
        } else {
            holder.iv_item_fans_img.setImageDrawable(null);
        }

        // On every other path the listener is cleared, so a recycled row that once had status 0
        // stops responding once its status changes.
        if (addAttentionClickListener != null && status==0) {
            holder.rl_fans_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAttentionClickListener.onAddAttention(String.valueOf(mDatas.get(position).getUid()), position);
                }
            });
        } else {
            holder.rl_fans_attention.setOnClickListener(null);
        }

        holder.ll_fans_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPersonMessageUI.toActivity(v.getContext(), mDatas.get(position).getUid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void addAll(List<MyFollowsBean> datas) {
        mDatas.addAll(datas);
        // Redraws all rows; the new items appear after the existing ones.
        notifyDataSetChanged();
    }

    class MyFansListHolder extends RecyclerView.ViewHolder {
        private CircleImageView iv_item_fans_img;//用户头像
        private TextView tv_item_fans_name;//用户昵称
        private TextView tv_item_fans_sign;//用户签名
        private RelativeLayout rl_fans_attention;//关注
        private LinearLayout ll_fans_user_info;//用户信息
        private ImageView iv_follow;

        public MyFansListHolder(View itemView) {
            super(itemView);
            iv_item_fans_img = (CircleImageView) itemView.findViewById(R.id.iv_item_fans_img);
            tv_item_fans_name = (TextView) itemView.findViewById(R.id.tv_item_fans_name);
            tv_item_fans_sign = (TextView) itemView.findViewById(R.id.tv_item_fans_sign);
            rl_fans_attention = (RelativeLayout) itemView.findViewById(R.id.rl_fans_attention);
            ll_fans_user_info = (LinearLayout) itemView.findViewById(R.id.ll_fans_user_info);
            iv_follow = (ImageView) itemView.findViewById(R.id.iv_follow);
        }
    }

    //关注接口
    public interface AddAttentionClickListener {
        /**
         * Receives the uid converted to a String and the adapter position captured at bind time.
         */
        public void onAddAttention(String uid, int position);
    }
}
