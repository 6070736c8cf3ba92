package com.elsanix.honourfamily.pop;

import android.content.Context;

/**
 * 荣誉会员支付确认: the amount to pay and a confirm button; tapping outside or back cancels. The
 * same dialog as WatchRecordClearDialog.
 */
public class PayForHouoneVipDialog extends WatchRecordClearDialog {

    public PayForHouoneVipDialog(Context context) {
        super(context);
    }

    public static class Builder extends WatchRecordClearDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
