/*
 * Bottom sheet that confirms leaving a group or removing a friend. The type string travels in the
 * arguments so it survives a rebuild, and initViewAndEvent uses it to pick the action label.
 * Tapping the action item notifies an optional listener and closes the sheet, while cancel only
 * closes it.
 */
package com.elsanix.honourfamily.views.dialogfragment.family;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.views.dialogfragment.BaseBottomDialogFragment;

/**
 * 功能：退出群组/删除好友
 */
public class ExitGroupORDeleteFriendDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    private ConfirmExitGroupListener confirmExitGroupListener;

    /**
     * Used when the screen is rebuilt; the type comes back from the arguments.
     */
    public ExitGroupORDeleteFriendDialog() {
    }

    /**
     * Stores type in the arguments rather than in a field, because only the arguments come back
     * when the fragment is recreated through the no-argument constructor.
     */
    public ExitGroupORDeleteFriendDialog(String type) {
        super();
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }


    @Override
    public int getContentViewResID() {
        return R.layout.dialog_fragment_exit_group_or_delete_friend;
    }

    @Override
    public void initViewAndEvent(View contentView) {
        TextView tvExitGroup = contentView.findViewById(R.id.tv_exit_group);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        // Only group_public_chat changes the label. Any other type, or null, keeps the text from
        // the layout.
        if ("group_public_chat".equals(getArguments().getString("type"))) {
            tvExitGroup.setText("退出群组");
        }
        tvExitGroup.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_exit_group:
                // The listener runs before the dialog closes. A dialog rebuilt with the screen has
                // none, and then only closes.
                if (confirmExitGroupListener != null) {
                    confirmExitGroupListener.onConfirmExitGroupListener();
                }
                dismiss();
                break;
        }
    }

    public void setConfirmExitGroupListener(ConfirmExitGroupListener confirmExitGroupListener) {
        this.confirmExitGroupListener = confirmExitGroupListener;
    }

    public interface ConfirmExitGroupListener {
        void onConfirmExitGroupListener();
    }
}
