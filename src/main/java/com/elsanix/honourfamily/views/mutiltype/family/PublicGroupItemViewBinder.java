/*
 * Binds one of the user's own family groups into a public_group_item row. The row shows name,
 * class name, member count, a description prefixed by a string resource, and the group image.
 * Tapping the row opens FamilyApplyForGroupUI for that group's gid.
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
import com.elsanix.honourfamily.beans.family.FamilyMyGroupBean;
import com.elsanix.honourfamily.ui.family.FamilyApplyForGroupUI;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import me.drakeet.multitype.ItemViewBinder;

public class PublicGroupItemViewBinder extends ItemViewBinder<FamilyMyGroupBean, PublicGroupItemViewBinder.PublicGroupViewHolder> {
    /**
     * Nothing in this binder reads or writes this field.
     */
    private String type;

    @NonNull
    @Override
    protected PublicGroupViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is shared with PublicGroupNoItemViewBinder, so both binders use the same view
        // ids.
        return new PublicGroupViewHolder(inflater.inflate(R.layout.public_group_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull PublicGroupViewHolder holder, @NonNull FamilyMyGroupBean item) {
        holder.tvPublicGroupName.setText(item.getGroupName());
        holder.tvGroupType.setText(item.getGroupClassName());
        // The count is wrapped in String.valueOf because setText with a bare int would be treated
        // as a resource id.
        holder.tvNumber.setText(String.valueOf(item.getPeopleNum()));
        // The localized label is concatenated directly before the description, with no separator
        // added here.
        holder.tvGroupDescription.setText(holder.tvGroupDescription.getResources().getString(R.string.family_group_description) + item.getDescription());
        // The group image URL is handed straight to the image loader, without the IconUtils
        // resolution other binders use.
        ImageLoaderUtils.getInstance().loadImage(holder.eivIcon, item.getGroupImg());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gid of the item bound at the time of the tap is passed to the apply screen.
                FamilyApplyForGroupUI.toActivity(v.getContext(), item.getGid());
            }
        });
    }

    /**
     * Holds the five views of one public_group_item row.
     */
    public class PublicGroupViewHolder extends RecyclerView.ViewHolder {
        EaseImageView eivIcon;
        TextView tvPublicGroupName;
        TextView tvGroupType;
        TextView tvNumber;
        TextView tvGroupDescription;

        public PublicGroupViewHolder(View itemView) {
            super(itemView);
            eivIcon = (EaseImageView) itemView.findViewById(R.id.eiv_icon);
            tvPublicGroupName = (TextView) itemView.findViewById(R.id.tv_public_group_name);
            tvGroupType = (TextView) itemView.findViewById(R.id.tv_group_type);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            tvGroupDescription = (TextView) itemView.findViewById(R.id.tv_group_description);
        }
    }
}
