/*
 * Binds a normal family chat group into a row that shows the group name and an icon. The icon is
 * taken from the first member's user icon, resolved to a URL by IconUtils. Tapping the row opens
 * FamilyChatUI in "group_normal_chat" mode with the group's IM id, its name, its gid as a string
 * and the same first-member icon.
 */
package com.elsanix.honourfamily.views.mutiltype.family;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.easeui.widget.EaseImageView;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyNormalGroupBean;
import com.elsanix.honourfamily.ui.family.FamilyChatUI;
import com.elsanix.honourfamily.utils.IconUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import me.drakeet.multitype.ItemViewBinder;

public class NormalGroupItemViewBinder extends ItemViewBinder<FamilyNormalGroupBean, NormalGroupItemViewBinder.NormalGroupViewHolder> {

    @NonNull
    @Override
    protected NormalGroupViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new NormalGroupViewHolder(inflater.inflate(R.layout.normal_group_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull NormalGroupViewHolder holder, @NonNull FamilyNormalGroupBean item) {
        // The icon is taken from members.get(0), so the group must have at least one member; an
        // empty list throws IndexOutOfBoundsException here.
        ImageLoaderUtils.getInstance().loadImage(holder.eivIcon, IconUtils.getPicUrl(holder.eivIcon.getContext(), item.getMembers().get(0).getUserIcon()));
        holder.tvGroupName.setText(item.getGroupName());
        // The listener captures this item, and it is replaced on every bind, so a recycled row
        // opens the group it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gid is converted with String.valueOf because the screen takes it as a
                // string. The icon passed is the raw member value, not the URL resolved above.
                FamilyChatUI.toActivity(v.getContext(), "group_normal_chat", item.getGroupIm(), item.getGroupName(), String.valueOf(item.getGid()), item.getMembers().get(0).getUserIcon());
            }
        });
    }

    /**
     * Holds the icon and name views of one normal_group_item row.
     */
    public class NormalGroupViewHolder extends RecyclerView.ViewHolder {
        EaseImageView eivIcon;
        TextView tvGroupName;

        public NormalGroupViewHolder(View itemView) {
            super(itemView);
            eivIcon = (EaseImageView) itemView.findViewById(R.id.eiv_icon);
            tvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
        }
    }
}
