/*
 * Builds a refund-reason dialog. The Builder only stores a title, button text, a button listener
 * and a reason callback. creates then inflates the layout, wires the button and sizes the window
 * from those values. Each creates call makes a new dialog from the Builder's current values, so
 * setters called afterwards do not change a dialog already built.
 */
package com.elsanix.honourfamily.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.R;

/**
 * 申请退款: pick a refund reason from a list; the positive button first reports the chosen reason
 * (if any) to the callback, then calls its listener.
 */
public class OderApplicationRefundDialog extends Dialog {

    public OderApplicationRefundDialog(Context context) {
        // Uses the ViewsDialog style; the width is set later in creates, after the content view.
        super(context, R.style.ViewsDialog);
    }

    public interface DialogCallBackListener {
        void callBack(String msg);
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

        /**
         * Setters may be called in any order beforehand, and none is required; an unset title or
         * button text shows as empty, since TextView shows null as empty.
         */
        public OderApplicationRefundDialog creates() {
            final OderApplicationRefundDialog dialog = new OderApplicationRefundDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_oder_application_refund, null);
            ((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
            final RadioGroup reasons = layout.findViewById(R.id.rg_refund_reason);
            TextView positive = layout.findViewById(R.id.tv_dialog_positive);
            positive.setText(positiveButtonText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing checked the id is -1 and findViewById returns null, so the
                    // callback is skipped instead of receiving an empty reason.
                    RadioButton checked = reasons.findViewById(reasons.getCheckedRadioButtonId());
                    if (checked != null && callBackListener != null) {
                        callBackListener.callBack(checked.getText().toString());
                    }
                    if (positiveButtonClickListener != null) {
                        // A supplied listener takes over closing: the dialog stays open unless the
                        // listener calls dismiss.
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(layout);
            // Tapping outside cancels the dialog without calling either the callback or the
            // listener.
            dialog.setCanceledOnTouchOutside(true);
            // getWindow is called after setContentView. The width is 80 percent of the screen
            // width, so a screen 1080 pixels wide gives 864.
            dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
