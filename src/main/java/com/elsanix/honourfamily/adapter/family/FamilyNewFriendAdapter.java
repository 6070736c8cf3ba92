/*
 * Shows incoming friend requests with avatar and decoded nickname. For pending requests it shows
 * agree and reject buttons whose taps are passed to a NewFriendClickListener. setData and
 * setNewFriendClickListener both need to run before rows are bound. A row only gets button
 * handlers if the listener was already set when that row was bound. Status 3 rows show a refused
 * marker instead of the buttons.
 */
package com.elsanix.honourfamily.adapter.family;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EncodeUtils;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyFriendNewBean;
import com.elsanix.honourfamily.utils.IconUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.views.CircleImageView;

import java.util.List;

public class FamilyNewFriendAdapter extends RecyclerView.Adapter<FamilyNewFriendAdapter.FamilyNewFriendViewHolder> {

    private final Context context;

    public FamilyNewFriendAdapter(Context context) {
        this.context = context;
    }

    @Override
    public FamilyNewFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.new_friend_item, parent, false);
        FamilyNewFriendViewHolder familyNewFriendViewHolder = new FamilyNewFriendViewHolder(inflate);
        return familyNewFriendViewHolder;
    }

    @Override
    public void onBindViewHolder(FamilyNewFriendViewHolder holder, final int position) {

        // Throws if setData has not been called, since getItemCount returns 0 only while the list
        // is null.
        FamilyFriendNewBean familyFriendNewBean = familyFriendNewBeanList.get(position);
        final int status = familyFriendNewBean.getStatus();
        // Captured as final so the click handlers send the sender id of the row as it was when
        // bound.
        final int fromuid = familyFriendNewBean.getFromuid();
        holder.name.setText(EncodeUtils.uTF8Decode(familyFriendNewBean.getNickname()));
        ImageLoaderUtils.getInstance().loadImage(holder.avatar,IconUtils.getPicUrl(context,familyFriendNewBean.getUserIcon()));
        //0未处理：显示同意/拒绝按钮   3已拒绝：显示已拒绝标记
        if (status == 0) {
            holder.llAgree.setVisibility(View.VISIBLE);
            holder.ivRefused.setVisibility(View.GONE);
            // With no listener, the buttons get no handlers. A listener set after binding reaches
            // a row only once that row is bound again.
            if (newFriendClickListener != null) {
                holder.ivAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position so the caller can update that row after acting on
                        // the request.
                        newFriendClickListener.onAgreeClickListener(position,fromuid);
                    }
                });
                holder.ivReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        newFriendClickListener.onRejectClickListener(position,fromuid);
                    }
                });
            }
        } else if (status == 3) {
            holder.llAgree.setVisibility(View.GONE);
            holder.ivRefused.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return familyFriendNewBeanList == null ? 0 : familyFriendNewBeanList.size();
    }

    public class FamilyNewFriendViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView name;
        private ImageView ivAgree;
        private ImageView ivReject;
        private LinearLayout llAgree;
        private ImageView ivRefused;

        public FamilyNewFriendViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            ivAgree = (ImageView) itemView.findViewById(R.id.iv_agree);
            ivReject = (ImageView) itemView.findViewById(R.id.iv_reject);
            ivRefused = (ImageView) itemView.findViewById(R.id.iv_refused);
            llAgree = (LinearLayout) itemView.findViewById(R.id.ll_agree);

        }
    }

    /**
     * Stored as given, without copying, and setData does not notify, so the caller must refresh
     * the view after changing it.
     */
    private List<FamilyFriendNewBean> familyFriendNewBeanList;
    private NewFriendClickListener newFriendClickListener;

    public interface NewFriendClickListener {
        void onAgreeClickListener(int position,int fromuid);

        void onRejectClickListener(int position,int fromuid);
    }

    public void setNewFriendClickListener(NewFriendClickListener newFriendClickListener) {
        this.newFriendClickListener = newFriendClickListener;
    }

    public void setData(List<FamilyFriendNewBean> familyFriendNewBeanList) {
        this.familyFriendNewBeanList = familyFriendNewBeanList;
    }
}
