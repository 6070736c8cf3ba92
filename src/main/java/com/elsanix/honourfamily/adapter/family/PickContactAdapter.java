package com.elsanix.honourfamily.adapter.family;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.hyphenate.easeui.adapter.EaseContactAdapter;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

/**
 * 联系人列表：好友、通讯录（按状态显示邀请/添加按钮）、建群选成员（带勾选框）
 */
public class PickContactAdapter extends EaseContactAdapter {

    /**
     * One flag per row, at the same index as the list; rows with a checkbox keep it up to date.
     */
    public boolean[] isCheckedArray;

    public PickContactAdapter(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, objects);
        isCheckedArray = new boolean[objects.size()];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        if (checkBox != null) {
            // The listener is replaced before setChecked, so a recycled row writes to its own slot.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isCheckedArray[position] = b;
                }
            });
            checkBox.setChecked(isCheckedArray[position]);
        }
        TextView tvAddFriend = view.findViewById(R.id.tv_add_friend);
        if (tvAddFriend != null) {
            bindAddFriend(tvAddFriend, getItem(position).getState(), position);
        }
        return view;
    }

    /**
     * Address-book rows carry the server status: 0 not registered, 1 invited, 2 they asked,
     * 3 asked, 4 can be added, 5 oneself, 6 friend. Friend rows have none and show no button.
     */
    private void bindAddFriend(TextView tvAddFriend, String state, final int position) {
        int text;
        if ("0".equals(state)) {
            text = R.string.family_invite_friend;
        } else if ("1".equals(state)) {
            text = R.string.family_invited_friend;
        } else if ("2".equals(state) || "3".equals(state)) {
            text = R.string.family_wait_verify;
        } else if ("4".equals(state)) {
            text = R.string.family_add_friend;
        } else if ("6".equals(state)) {
            text = R.string.family_added_friend;
        } else {
            tvAddFriend.setVisibility(View.GONE);
            return;
        }
        tvAddFriend.setVisibility(View.VISIBLE);
        tvAddFriend.setText(text);
        // The screen decides by state what a tap does (invite for 0, add for 4).
        tvAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addFriendClickListener != null) {
                    addFriendClickListener.onAddFriendClickListener(position);
                }
            }
        });
    }
}
