/*
 * Builds the refund-destination dialog the same way as the refund-reason one. The Builder stores a
 * title, button text, a button listener and a callback, and creates inflates dialog_oder_refund,
 * wires the button and sizes the window. Each creates call returns a new dialog from the values
 * set so far.
 */
package com.elsanix.honourfamily.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.R;

/**
 * 退款到: pick where the refund goes, WeChat ("2", the default) or Alipay ("1"), the codes of the
 * payout account elsewhere; the positive button reports the choice to the callback, then calls
 * its listener.
 */
public class OderRefundDialog extends Dialog {

    public OderRefundDialog(Context context) {
        super(context, R.style.ViewsDialog);
    }

    public interface DialogCallBackListener {
        void callBack(String index);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogCallBackListener callBackListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setCallBackListener(DialogCallBackListener callBackListener) {
            this.callBackListener = callBackListener;
            return this;
        }

        public OderRefundDialog creates() {
            final OderRefundDialog dialog = new OderRefundDialog(context);
            // Inflated with a null parent, so the root's layout parameters are dropped, and the
            // window size set below decides the width.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_oder_refund, null);
            ((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
            final RadioGroup accounts = layout.findViewById(R.id.rg_refund_account);
            TextView positive = layout.findViewById(R.id.tv_dialog_positive);
            positive.setText(positiveButtonText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBackListener != null) {
                        // With the Alipay button checked the callback gets "1". With WeChat
                        // checked, or nothing checked (id -1), it gets "2", so a tap always
                        // reports some code.
                        callBackListener.callBack(accounts.getCheckedRadioButtonId() == R.id.rb_refund_account_zfb ? "1" : "2");
                    }
                    // A supplied listener must dismiss the dialog itself; without one, the tap
                    // closes it.
                    if (positiveButtonClickListener != null) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            // Tapping outside cancels, and then neither the callback nor the listener runs.
            dialog.setCanceledOnTouchOutside(true);
            // The width is 80 percent of the screen width, truncated to int: a screen 720 pixels
            // wide gives 576.
            dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
