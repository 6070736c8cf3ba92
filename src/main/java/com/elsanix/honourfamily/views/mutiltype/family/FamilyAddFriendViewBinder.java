/*
 * Binds a user row with an avatar, a decoded nickname and an add-friend button whose icon follows
 * the item's status. Clicks on the button go to an optional listener with the user's uid and the
 * row's position. The listener must be set before rows are bound to take effect.
 */
package com.elsanix.honourfamily.views.mutiltype.family;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EncodeUtils;
import com.hyphenate.easeui.widget.EaseImageView;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyAddFriendBean;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 串号的交友
 */

public class FamilyAddFriendViewBinder extends ItemViewBinder<FamilyAddFriendBean, FamilyAddFriendViewBinder.FamilyAddFriendViewHolder> {

    private AddFriendClickListener addFriendClickListener;

    @NonNull
    @Override
    protected FamilyAddFriendViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FamilyAddFriendViewHolder(inflater.inflate(R.layout.family_add_friend_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final FamilyAddFriendViewHolder holder, final FamilyAddFriendBean familyAddFriendBean) {
        // Turns off recycling for this holder, so a button hidden for one item is not shown hidden
        // on a different item later.
        holder.setIsRecyclable(false);
        ImageLoaderUtils.getInstance().loadImage(holder.eiv_friend_icon, familyAddFriendBean.getUserIcon());
        holder.tv_nickname.setText(EncodeUtils.uTF8Decode(familyAddFriendBean.getNickname()));
        // Status 2 or 3 shows the waiting icon, 6 hides the button, and 1, 4 or 5 show the add
        // icon; any other value leaves the button as inflated.
        if (familyAddFriendBean.getStatus() == 2 || familyAddFriendBean.getStatus() == 3) {
            holder.ivAddFriendBt.setImageResource(R.drawable.family_wait_verify);
        } else if (familyAddFriendBean.getStatus() == 6) {
            holder.ivAddFriendBt.setVisibility(View.INVISIBLE);
        } else if (familyAddFriendBean.getStatus() == 1 || familyAddFriendBean.getStatus() == 4 || familyAddFriendBean.getStatus() == 5) {
            holder.ivAddFriendBt.setImageResource(R.drawable.family_add_friend_bt);
        }
        // No click handler is attached when no listener is set, so taps then do nothing.
        if (addFriendClickListener != null) {
            holder.ivAddFriendBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is read at click time, so it follows later inserts or removals; the
                    // uid is sent as text.
                    addFriendClickListener.onAddFriend(String.valueOf(familyAddFriendBean.getUid()), holder.getAdapterPosition());
                }
            });
        }

    }

    public class FamilyAddFriendViewHolder extends RecyclerView.ViewHolder {

        EaseImageView eiv_friend_icon;
        TextView tv_nickname;
        ImageView ivAddFriendBt;

        public FamilyAddFriendViewHolder(View itemView) {
            super(itemView);
            eiv_friend_icon = (EaseImageView) itemView.findViewById(R.id.eiv_friend_icon);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            ivAddFriendBt = (ImageView) itemView.findViewById(R.id.iv_add_friend_bt);
        }
    }

    public void setAddFriendClickListener(AddFriendClickListener addFriendClickListener) {
        this.addFriendClickListener = addFriendClickListener;
    }

    /**
     * Receives the target uid as a string and the adapter position of the tapped row.
     */
    public interface AddFriendClickListener{
        void onAddFriend(String toUid, int position);
    }
}
