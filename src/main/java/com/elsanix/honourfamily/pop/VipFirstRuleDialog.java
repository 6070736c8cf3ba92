/*
 * Shows a title and rules text supplied through the Builder. creates inflates
 * dialog_vip_first_rule, fills both texts and makes the button do nothing but dismiss.
 */
package com.elsanix.honourfamily.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsanix.honourfamily.R;

/**
 * 规则介绍: a title and the rules text, closed with "我知道了".
 */
public class VipFirstRuleDialog extends Dialog {

    public VipFirstRuleDialog(Context context) {
        super(context, R.style.ViewsDialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Each call builds a fresh dialog, so setting the message after creates does not change a
         * dialog already built.
         */
        public VipFirstRuleDialog creates() {
            final VipFirstRuleDialog dialog = new VipFirstRuleDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_vip_first_rule, null);
            ((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
            ((TextView) layout.findViewById(R.id.tv_dialog_message)).setText(message);
            // No caller listener can be attached here, so closing is the only result of a tap.
            layout.findViewById(R.id.tv_dialog_positive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Unlike the other dialogs in this package, this one never calls
            // setCanceledOnTouchOutside, so a touch outside gets the Dialog default.
            dialog.setContentView(layout);
            // setLayout follows setContentView. The width is 80 percent of the screen width, so a
            // screen 1440 pixels wide gives 1152.
            dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
