/*
 * Backs a list of group members with a checkbox per row, used to choose members to remove. Tick
 * state lives in the public isCheckedArray, one flag per index of data. setData replaces the data
 * and allocates a fresh all-false array. getView binds each row and writes checkbox changes back
 * into that array for callers to read.
 */
package com.elsanix.honourfamily.adapter.family;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EncodeUtils;
import com.hyphenate.easeui.widget.EaseImageView;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyMyFriendListBean;
import com.elsanix.honourfamily.utils.CommonViewHolder;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * 删除群聊成员
 */

public class FamilyDeleteGroupAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<FamilyMyFriendListBean> data;

    /**
     * Public so callers can read which indexes are ticked. setData must run before any row is
     * drawn, because getView indexes into this array.
     */
    public boolean isCheckedArray[];

    public FamilyDeleteGroupAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Zero rows until setData is called.
        return data == null ? 0 : data.size();
    }

    @Override
    public FamilyMyFriendListBean getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every row.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CommonViewHolder commonViewHolder = CommonViewHolder.createCVH(view, viewGroup, R.layout.em_row_contact_with_checkbox);
        CheckBox checkBox = (CheckBox) commonViewHolder.getView(R.id.checkbox);
        TextView tvName = commonViewHolder.getTv(R.id.name);
        EaseImageView avatar = (EaseImageView) commonViewHolder.getView(R.id.avatar);
        avatar.setShapeType(1);
        FamilyMyFriendListBean familyMyFriendListBean = data.get(position);
        tvName.setText(EncodeUtils.uTF8Decode(familyMyFriendListBean.getNickname()));
        ImageLoaderUtils.getInstance().loadImage(avatar,familyMyFriendListBean.getUserIcon());
        if (checkBox != null) {
            checkBox.setButtonDrawable(R.drawable.em_checkbox_bg_selector);
            // The listener is replaced before setChecked. On a recycled view the previous listener
            // still points at the old position, and setChecked would otherwise write this row's
            // state into that other slot.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isCheckedArray[position] = b;
                }
            });
            checkBox.setChecked(isCheckedArray[position]);
        }
        return commonViewHolder.convertView;
    }


    /**
     * Throws on null data. The new array discards all earlier ticks, and no notify call is made
     * here.
     */
    public void setData(ArrayList<FamilyMyFriendListBean> data) {
        this.data = data;
        isCheckedArray = new boolean[data.size()];
    }

}
