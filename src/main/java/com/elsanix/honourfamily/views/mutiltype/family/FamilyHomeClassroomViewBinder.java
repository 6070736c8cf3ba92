/*
 * Binds a tutor row showing the decoded real name and signature, fan and follow counts, and an
 * avatar loaded from a URL built by IconUtils. A tap on the whole row reports the row's current
 * adapter position to an optional listener, which must be set before binding.
 */
package com.elsanix.honourfamily.views.mutiltype.family;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EncodeUtils;
import com.hyphenate.easeui.widget.EaseImageView;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyInvitedTutorBean;
import com.elsanix.honourfamily.utils.IconUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 家族课堂中我的导师的item
 */

public class FamilyHomeClassroomViewBinder extends ItemViewBinder<FamilyInvitedTutorBean, FamilyHomeClassroomViewBinder.FamilyHomeClassroomViewHolder> {

    private ItemClickListener itemClickListener;

    @NonNull
    @Override
    protected FamilyHomeClassroomViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FamilyHomeClassroomViewHolder(inflater.inflate(R.layout.home_classroom_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final FamilyHomeClassroomViewHolder holder, @NonNull FamilyInvitedTutorBean familyInvitedTutorBean) {
        // Name and signature pass through the UTF-8 decoder from EncodeUtils before being shown,
        // as in the other binders here.
        holder.tvNickname.setText(EncodeUtils.uTF8Decode(familyInvitedTutorBean.getRealName()));
        holder.tvSign.setText(EncodeUtils.uTF8Decode(familyInvitedTutorBean.getSign()));
        // Counts are numbers, so they are turned into strings first; passing an int straight to
        // setText would be read as a string resource id.
        holder.tvFans.setText(String.valueOf(familyInvitedTutorBean.getFans()));
        holder.tvFollows.setText(String.valueOf(familyInvitedTutorBean.getFollows()));
        // The icon value is turned into a full URL with the view's context before loading.
        ImageLoaderUtils.getInstance().loadImage(holder.eivIcon, IconUtils.getPicUrl(holder.eivIcon.getContext(),familyInvitedTutorBean.getUserIcon()));

        if (itemClickListener != null) {
            holder.llClassroom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the position as read at click time, not at bind time, so it stays
                    // right after the list shifts.
                    itemClickListener.itemClickListener(holder.getAdapterPosition());
                }
            });
        }
    }

    public class FamilyHomeClassroomViewHolder extends RecyclerView.ViewHolder {

        EaseImageView eivIcon;
        TextView tvNickname;
        TextView tvSign;
        TextView tvFans;
        TextView tvFollows;
        ImageView ivInvitationTutor;
        LinearLayout llClassroom;

        public FamilyHomeClassroomViewHolder(View itemView) {
            super(itemView);
            eivIcon = (EaseImageView) itemView.findViewById(R.id.eiv_icon);
            tvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tvSign = (TextView) itemView.findViewById(R.id.tv_sign);
            tvFans = (TextView) itemView.findViewById(R.id.tv_fans);
            tvFollows = (TextView) itemView.findViewById(R.id.tv_follows);
            ivInvitationTutor = (ImageView) itemView.findViewById(R.id.iv_invitation_tutor);
            llClassroom = (LinearLayout) itemView.findViewById(R.id.ll_classroom);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * The single argument named id carries the adapter position of the tapped row.
     */
    public interface ItemClickListener{
        void itemClickListener(int id);
    }
}
