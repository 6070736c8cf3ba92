/*
 * Binds a public family group into the same public_group_item layout that
 * PublicGroupItemViewBinder uses. It reads the fields of FamilyPublicGroupBean: name, group type
 * name, member count, description and logo. Tapping the row does not open the apply screen
 * directly. The click goes through a CheckClickListener wrapper, and FamilyApplyForGroupUI is
 * started with the group id only from the onAllChekSuccess callback that the wrapper invokes.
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
import com.elsanix.honourfamily.beans.family.FamilyPublicGroupBean;
import com.elsanix.honourfamily.ui.family.FamilyApplyForGroupUI;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

import me.drakeet.multitype.ItemViewBinder;

public class PublicGroupNoItemViewBinder extends ItemViewBinder<FamilyPublicGroupBean, PublicGroupNoItemViewBinder.PublicGroupViewHolder> {

    @NonNull
    @Override
    protected PublicGroupViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Same layout as the my-group binder, so the holder looks up identical ids.
        return new PublicGroupViewHolder(inflater.inflate(R.layout.public_group_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull PublicGroupViewHolder holder, @NonNull FamilyPublicGroupBean item) {
        holder.tvPublicGroupName.setText(item.getName());
        holder.tvGroupType.setText(item.getGroupTypeName());
        // String.valueOf keeps the int count from being taken as a string resource id by setText.
        holder.tvNumber.setText(String.valueOf(item.getPeopleNum()));
        // The localized description label is prepended directly to the item's description text.
        holder.tvGroupDescription.setText(holder.tvGroupDescription.getResources().getString(R.string.family_group_description) + item.getDescription());
        // The logo value is passed unchanged to the app's image loader.
        ImageLoaderUtils.getInstance().loadImage(holder.eivIcon, item.getLogo());
        // Navigation lives in onAllChekSuccess rather than in a plain onClick, so the wrapper
        // decides when it runs.
        holder.itemView.setOnClickListener(new CheckClickListener(new OnCheckListener() {
            @Override
            public void onAllChekSuccess(View v) {
                // The item's id is passed as the group to apply for; the other binder passes
                // getGid instead.
                FamilyApplyForGroupUI.toActivity(v.getContext(), item.getId());
            }
        }));
    }

    /**
     * Holds the five views of one public_group_item row for this bean type.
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
