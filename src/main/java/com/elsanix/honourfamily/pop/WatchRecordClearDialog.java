/*
 * Builds a one-button confirmation dialog. The Builder stores a title, button text and a listener,
 * and creates inflates dialog_watch_record_clear, sets the texts, wires the button and sizes the
 * window. PayForHouoneVipDialog reuses this same Builder.
 */
package com.elsanix.honourfamily.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.R;

/**
 * 确认对话框: a message and one button; tapping outside or back closes it without the button.
 */
public class WatchRecordClearDialog extends Dialog {

    public WatchRecordClearDialog(Context context) {
        super(context, R.style.ViewsDialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The listener gets the dialog and BUTTON_POSITIVE; it closes the dialog itself.
         */
        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public WatchRecordClearDialog creates() {
            // Makes a new dialog on every call, holding the Builder's values as they are at that
            // moment.
            final WatchRecordClearDialog dialog = new WatchRecordClearDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_watch_record_clear, null);
            ((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
            TextView positive = layout.findViewById(R.id.tv_dialog_positive);
            positive.setText(positiveButtonText);
            // The listener receives the built dialog, so it can dismiss it once its work is done.
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap just dismisses, so a builder given only button
                    // text produces a plain close button.
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            // An outside tap cancels without running the listener, so work tied to the button is
            // not done.
            dialog.setCanceledOnTouchOutside(true);
            // Sized after setContentView. The product is cast to int after multiplying, so a
            // screen 1080 pixels wide gives 864.
            dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
