/*
 * Binds an incoming friend request row with a decoded nickname and avatar. Status 0 shows agree
 * and reject buttons wired to an optional listener; status 3 shows a refused mark instead. Both
 * callbacks carry the row's adapter position and the sender's uid from getFromuid.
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
import com.elsanix.honourfamily.beans.family.FamilyFriendNewBean;
import com.elsanix.honourfamily.utils.IconUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 *我的好友中的添加朋友
 */
public class FamilyNewFriendViewBinder extends ItemViewBinder<FamilyFriendNewBean, FamilyNewFriendViewBinder.FamilyNewFriendsViewHolder> {

    private NewFriendClickListener newFriendClickListener;

    @NonNull
    @Override
    protected FamilyNewFriendsViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FamilyNewFriendsViewHolder(inflater.inflate(R.layout.new_friend_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final FamilyNewFriendsViewHolder holder, @NonNull final FamilyFriendNewBean item) {

        holder.name.setText(EncodeUtils.uTF8Decode(item.getNickname()));
        ImageLoaderUtils.getInstance().loadImage(holder.avatar, IconUtils.getPicUrl(holder.avatar.getContext(),item.getUserIcon()));
        // Status 0 is the only case that shows the agree area and attaches handlers.
        if(item.getStatus()==0) {
            holder.llAgree.setVisibility(View.VISIBLE);
            holder.ivRefused.setVisibility(View.GONE);
            if (newFriendClickListener != null) {
                // Handlers are attached only when a listener was set before binding; otherwise the
                // buttons show but do nothing.
                holder.ivAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Position is taken at click time; the uid is the request sender's, taken
                        // from the bound item.
                        newFriendClickListener.onAgreeClickListener(holder.getAdapterPosition(), item.getFromuid());

                    }
                });
                holder.ivReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        newFriendClickListener.onRejectClickListener(holder.getAdapterPosition(), item.getFromuid());
                    }
                });
            }
        }else if(item.getStatus()==3){
            // Status 3 swaps the action area for the refused mark; any status other than 0 or 3
            // changes no visibility, so the row keeps what the layout or an earlier bind set.
            holder.llAgree.setVisibility(View.GONE);
            holder.ivRefused.setVisibility(View.VISIBLE);
        }
    }

    public class FamilyNewFriendsViewHolder extends RecyclerView.ViewHolder {

        EaseImageView avatar;
        TextView name;
        ImageView ivAgree;
        ImageView ivReject;
        ImageView ivRefused;
        /**
         * Container of the agree and reject buttons, shown or hidden as one unit.
         */
        LinearLayout llAgree;

        public FamilyNewFriendsViewHolder(View itemView) {
            super(itemView);
            avatar = (EaseImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            ivAgree = (ImageView) itemView.findViewById(R.id.iv_agree);
            ivReject = (ImageView) itemView.findViewById(R.id.iv_reject);
            ivRefused = (ImageView) itemView.findViewById(R.id.iv_refused);
            llAgree = (LinearLayout) itemView.findViewById(R.id.ll_agree);
        }
    }

    /**
     * Both methods get the row position first and the sender's uid second.
     */
    public interface NewFriendClickListener{
        void onAgreeClickListener(int position,int uid);
        void onRejectClickListener(int position,int uid);
    }

    public void setNewFriendClickListener(NewFriendClickListener newFriendClickListener) {
        this.newFriendClickListener = newFriendClickListener;
    }
}
