/*
 * Bottom sheet that offers to save the QR-code image. The download item hands off to a
 * CacheImgListener set by the caller, and the cancel item closes the sheet.
 */
package com.elsanix.honourfamily.views.dialogfragment.family;

import android.view.View;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.views.dialogfragment.BaseBottomDialogFragment;

/**
 * UI:下载图片弹窗
 */

public class DownloadQRCodeDialogFragment extends BaseBottomDialogFragment implements View.OnClickListener {

    private TextView tvDownloadPhoto;
    private TextView tvCancel;
    private CacheImgListener cacheImgListener;

    @Override
    public int getContentViewResID() {
        return R.layout.dialog_fragment_download_qrcode;
    }

    @Override
    public void initViewAndEvent(View contentView) {
        tvDownloadPhoto = contentView.findViewById(R.id.tv_download_photo);
        tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvDownloadPhoto.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_download_photo:
                // The sheet stays open after the listener runs. setCacheImgListener must have been
                // called before this item is tapped.
                cacheImgListener.onCacheImgListener();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public void setCacheImgListener(CacheImgListener cacheImgListener) {
        this.cacheImgListener = cacheImgListener;
    }

    public interface CacheImgListener {
        void onCacheImgListener();
    }
}
