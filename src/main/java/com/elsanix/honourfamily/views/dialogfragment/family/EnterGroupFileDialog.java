/*
 * Bottom sheet with four items: confirm, group file list, acquisition and cancel. Each item except
 * cancel calls a ConfirmExitGroupListener, which the caller must set through
 * setConfirmExitGroupListener before the first tap.
 */
package com.elsanix.honourfamily.views.dialogfragment.family;

import android.view.View;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.views.dialogfragment.BaseBottomDialogFragment;

/**
 * 功能：进入群文件
 */

public class EnterGroupFileDialog extends BaseBottomDialogFragment implements View.OnClickListener {

    private ConfirmExitGroupListener confirmExitGroupListener;

    @Override
    public int getContentViewResID() {
        return R.layout.dialog_fragment_enter_group_file;
    }

    @Override
    public void initViewAndEvent(View contentView) {
        TextView tvConfirm = contentView.findViewById(R.id.tv_confirm);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        TextView tvEnterGroupFileList = contentView.findViewById(R.id.tv_enter_group_file_list);
        TextView tvAcquisition = contentView.findViewById(R.id.tv_acquisition);
        tvEnterGroupFileList.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvAcquisition.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Confirm is the only listener action that also closes the sheet, and it notifies
                // the listener before dismissing.
                confirmExitGroupListener.onConfirmExitGroupListener();
                dismiss();
                break;
            case R.id.tv_enter_group_file_list:
                // The file list and acquisition items leave the sheet open after notifying the
                // listener.
                confirmExitGroupListener.onEnterGroupFile();
                break;
            case R.id.tv_acquisition:
                confirmExitGroupListener.onAcquisition();
                break;
        }
    }

    public void setConfirmExitGroupListener(ConfirmExitGroupListener confirmExitGroupListener) {
        this.confirmExitGroupListener = confirmExitGroupListener;
    }

    /**
     * One callback per non-cancel item: onConfirmExitGroupListener for tv_confirm,
     * onEnterGroupFile for tv_enter_group_file_list and onAcquisition for tv_acquisition.
     */
    public interface ConfirmExitGroupListener {
        void onConfirmExitGroupListener();

        void onEnterGroupFile();

        void onAcquisition();
    }
}
