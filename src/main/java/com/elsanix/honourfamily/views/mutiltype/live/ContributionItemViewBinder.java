/*
 * Binds each ContributionBean to a row of a contribution ranking list: a circular avatar, the
 * nickname, a "贡献: " value line and a rank marker. The rank comes from the holder's adapter
 * position, not from the bean, so the list order sets the ranking. onCreateViewHolder inflates the
 * row once, and the nested holder caches its child views. onBindViewHolder then fills those views
 * on every bind.
 */
package com.elsanix.honourfamily.views.mutiltype.live;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.ContributionBean;
import com.elsanix.honourfamily.ui.base.BaseViewHolder;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ContributionItemViewBinder extends ItemViewBinder<ContributionBean, ContributionItemViewBinder.ContributionViewHolder> {

    /**
     * Medal drawables indexed by zero-based position, so only positions 0, 1 and 2 have an entry;
     * onBindViewHolder guards the index with position <= 2 before reading it.
     */
    private int[] mNumberArray = new int[]{R.drawable.item_live_contribution_number_one,
    R.drawable.item_live_contribution_number_two,
    R.drawable.item_live_contribution_number_three};

    @NonNull
    @Override
    protected ContributionViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.item_live_contribution_list, viewGroup,false);
        return new ContributionViewHolder(inflate);
    }

    @Override
    protected void onBindViewHolder(@NonNull ContributionViewHolder contributionViewHolder, @NonNull ContributionBean item) {
        // Zero-based adapter position; it drives both the visibility of the medal image and the
        // rank number shown as text.
        int position = getPosition(contributionViewHolder);
        //加载头像
        ImageLoaderUtils.getInstance().loadImage(contributionViewHolder.iv_item_contribution_list_head_image,item.getUserIcon(),
                ImageLoaderOptions.createLoad2CircleImageViewOptions());
        //加载用户名
        contributionViewHolder.tv_item_contribution_list_user_name.setText(item.getNickname());
        //加载贡献值
        contributionViewHolder.tv_item_contribution_list_value.setText("贡献: " + item.getContribution());

        //前三名显示数字图片，其余显示名次文字
        contributionViewHolder.iv_item_contribution_list_number.setVisibility(position > 2 ? View.GONE : View.VISIBLE);
        // Example: position 0 reads mNumberArray[0], the first medal, while position 5 falls to
        // the else branch and shows the text "6", because the displayed rank is position + 1.
        if (position <= 2){
            contributionViewHolder.iv_item_contribution_list_number.setImageResource(mNumberArray[position]);
        }else {
            contributionViewHolder.tv_item_contribution_list_number.setText(String.valueOf(position+1));
        }

    }

    /**
     * Holds the five row views, found once by id when the holder is created, so binding does not
     * repeat the lookups.
     */
    static class ContributionViewHolder extends BaseViewHolder{
        ImageView iv_item_contribution_list_head_image;
        TextView tv_item_contribution_list_number;
        ImageView iv_item_contribution_list_number;
        TextView tv_item_contribution_list_user_name;
        TextView tv_item_contribution_list_value;

        public ContributionViewHolder(View itemView) {
            super(itemView);
            iv_item_contribution_list_head_image = itemView.findViewById(R.id.iv_item_contribution_list_head_image);
            tv_item_contribution_list_number = itemView.findViewById(R.id.tv_item_contribution_list_number);
            iv_item_contribution_list_number = itemView.findViewById(R.id.iv_item_contribution_list_number);
            tv_item_contribution_list_user_name = itemView.findViewById(R.id.tv_item_contribution_list_user_name);
            tv_item_contribution_list_value = itemView.findViewById(R.id.tv_item_contribution_list_value);
        }
    }
}
