/*
 * Shows short toasts through one shared Toast, so a new message replaces the text of the current
 * toast instead of queuing another.
 */
package com.elsanix.honourfamily.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.elsanix.honourfamily.MyApplication;

public class ToastUtils {
    private static Toast sToast;
    private static final String
            HINT_NOT_NET_WORK =
            "请检查网络连接是否正常。";

    public static void showToast(Context context, String msg) {
        // The context is used only when the Toast is first created; later calls ignore their
        // context argument.
        if (null == sToast) {
            sToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(msg);
        }
        sToast.show();
    }

    public static void showToast(Context context, int stringResId) {
        if (null == sToast) {
            sToast = Toast.makeText(context, stringResId, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(stringResId);
        }
        sToast.show();
    }

    public static void showToast(String msg) {
        // Null or empty messages are skipped here, while the resource-id overload always shows its
        // toast.
        if (!TextUtils.isEmpty(msg)) showToast(MyApplication.getInstance(), msg);
    }

    public static void showToast(int stringResId) {
        showToast(MyApplication.getInstance(), stringResId);
    }

    public static void showNoNetWorkToast() {
        showToast(HINT_NOT_NET_WORK);
    }

    public static void showDebugToast(String msg) {
    }
}
