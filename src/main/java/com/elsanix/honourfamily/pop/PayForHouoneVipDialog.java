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
 * 荣誉会员支付确认: the amount to pay and a confirm button; tapping outside or back cancels.
 */
public class PayForHouoneVipDialog extends Dialog {

    public PayForHouoneVipDialog(Context context) {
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

        public PayForHouoneVipDialog creates() {
            final PayForHouoneVipDialog dialog = new PayForHouoneVipDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_pay_for_honour_vip, null);
            ((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
            TextView positive = layout.findViewById(R.id.tv_dialog_positive);
            positive.setText(positiveButtonText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
