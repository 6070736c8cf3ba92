/*
 * A bottom dialog asks the user to confirm an action and shows a hint chosen by the caller. The
 * hint travels in the fragment arguments, so it comes back when the screen is rebuilt.
 * initViewAndEvent fills in the hint and sends both buttons to onClick. Cancel only dismisses.
 * Confirm calls the listener given to setConfirmExitGroupListener, then dismisses. The listener
 * lives only in a field, not in the arguments.
 */
package com.elsanix.honourfamily.views.dialogfragment.family;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.views.dialogfragment.BaseBottomDialogFragment;

/**
 * 功能：确认退出群组/解散群组/删除群成员，提示文字由调用方给出
 */
public class ExitGroupFragmentDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    private ConfirmExitGroupListener confirmExitGroupListener;

    /**
     * Used when the screen is rebuilt; the hint comes back from the arguments.
     */
    public ExitGroupFragmentDialog() {
    }

    /**
     * Stores the hint under the key "hint", the same key initViewAndEvent reads back.
     */
    public ExitGroupFragmentDialog(String hint) {
        super();
        Bundle args = new Bundle();
        args.putString("hint", hint);
        setArguments(args);
    }

    @Override
    public int getContentViewResID() {
        return R.layout.dialog_fragment_exit_group;
    }

    @Override
    public void initViewAndEvent(View contentView) {
        TextView tvHint = contentView.findViewById(R.id.tv_hint);
        TextView tvConfirm = contentView.findViewById(R.id.tv_confirm);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        // The text comes from the arguments, not a field, so a restored dialog shows the same
        // hint.
        tvHint.setText(getArguments().getString("hint"));
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // The callers set the listener right after show, before the user can tap. A
                // dialog rebuilt with the screen has none.
                if (confirmExitGroupListener != null) {
                    confirmExitGroupListener.onConfirmExitGroupListener();
                }
                // Dismissing comes after the callback, so the listener runs while the dialog is
                // still showing.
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
