/*
 * Backs the member grid of a group chat. A group owner gets two extra trailing cells for add and
 * delete buttons. getCount adds those two cells only when isGroupOwner is 1, and getView maps the
 * positions just past the member list to the add and delete icons. setData stores the members, tag
 * and owner flag together. When tag is "1", it trims the member list to at most 13 entries before
 * storing it.
 */
package com.elsanix.honourfamily.adapter.family;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EncodeUtils;
import com.hyphenate.easeui.widget.EaseImageView;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyMyFriendListBean;
import com.elsanix.honourfamily.utils.CommonViewHolder;
import com.elsanix.honourfamily.utils.IconUtils;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;

import java.util.List;

/**
 * 群聊成员
 */

public class MyGridGroupNumberAdapter extends BaseAdapter {
    private final Context context;

    /**
     * Set only through setData and exposed so callers can tell which kind of list was loaded.
     */
    private String tag;

    public String getTag() {
        return tag;
    }
    private List<FamilyMyFriendListBean> lsG;
    /**
     * 1 means the viewer owns the group, which adds the add and delete cells. Any other value
     * shows members only.
     */
    private int isGroupOwner;

    public MyGridGroupNumberAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        int i;
        if (isGroupOwner == 1) {//是否是群主  如果是群主显示+-
            // For 5 members an owner sees 7 cells: members at positions 0 to 4, add at 5 and
            // delete at 6.
            i = lsG!=null?(lsG.size()+2):0;
        } else {
            i = lsG!=null?lsG.size():0;
        }
        return  i;
    }

    @Override
    public Object getItem(int i) {
        // Only valid for member positions. The owner's add and delete cells have no backing item,
        // and this call throws for them.
        return lsG.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommonViewHolder commonViewHolder = CommonViewHolder.createCVH(view, viewGroup, R.layout.group_number_item);
        EaseImageView eivIcon = (EaseImageView) commonViewHolder.getView(R.id.eiv_icon);
        TextView tvNickName = commonViewHolder.getTv(R.id.tv_nickname);
        // The member count is the boundary where the owner's extra cells start.
        final int intGroupNum = lsG.size();
        if (isGroupOwner == 1) {
            if (i == intGroupNum) {
                eivIcon.setImageResource(R.drawable.group_add_bt);
                tvNickName.setText("");
            } else if (i == intGroupNum + 1) {
                eivIcon.setImageResource(R.drawable.group_delete_bt);
                tvNickName.setText("");
            } else {
                ImageLoaderUtils.getInstance().loadImage(eivIcon,IconUtils.getPicUrl(context,lsG.get(i).getUserIcon()));
                tvNickName.setText(EncodeUtils.uTF8Decode(lsG.get(i).getNickname()));
            }
        } else {
            ImageLoaderUtils.getInstance().loadImage(eivIcon,IconUtils.getPicUrl(context,lsG.get(i).getUserIcon()));
            tvNickName.setText(EncodeUtils.uTF8Decode(lsG.get(i).getNickname()));
            // Logs each decoded nickname in the non-owner branch only.
            Log.d("TAG", "nickName  : " + EncodeUtils.uTF8Decode(lsG.get(i).getNickname()));

        }
        return commonViewHolder.convertView;
    }

    public void setData(List<FamilyMyFriendListBean> ls, String tag, int isGroupOwner) {
        // With tag "1" and 13 or more members, only the first 13 are kept. subList is a view
        // backed by the caller's list, not a copy. An owner then sees 15 cells.
        if("1".equals(tag)&&ls.size()>=13){
            ls = ls.subList(0, 13);
        }
        // setData does not notify; the caller refreshes the grid afterwards.
        this.isGroupOwner = isGroupOwner;
        this.tag = tag;
        this.lsG = ls;
    }
}
