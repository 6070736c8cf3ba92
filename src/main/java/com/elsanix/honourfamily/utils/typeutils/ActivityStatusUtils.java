/*
 * Turns numeric online and offline activity statuses into button labels and toast hints, held in
 * four static SparseArrays filled once in the static block. The lookup getters fall back to a
 * default "unknown" string for any key not put there. The bind methods set a TextView's label from
 * these arrays and install a CheckClickListener. When the click passes its checks, the listener
 * either shows the status hint as a toast or runs the caller's callback. The callback is reached
 * only when the status and the join or buy flags allow it.
 */
package com.elsanix.honourfamily.utils.typeutils;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;

/**
 * 说明:线上活动和线下活动状态工具类
 */

public class ActivityStatusUtils {
    /**
     * Keys 1 to 4 are the online statuses; the text array gives the button label and the hint
     * array the toast shown when the action is refused.
     */
    private static SparseArray<String> sOnLineActivityStatusTextArray;
    private static SparseArray<String> sOnLineActivityStatusHintArray;
    private static SparseArray<String> sOffLineActivityStatusTextArray;
    private static SparseArray<String> sOffLineActivityStatusHintArray;

    static {
        sOnLineActivityStatusTextArray = new SparseArray<>();

        sOnLineActivityStatusTextArray.put(1, "预告中");
        sOnLineActivityStatusTextArray.put(2, "直播中");
        sOnLineActivityStatusTextArray.put(3, "已过期");
        sOnLineActivityStatusTextArray.put(4, "已结束");

        sOnLineActivityStatusHintArray = new SparseArray<>();

        sOnLineActivityStatusHintArray.put(1, "直播未开始");
        sOnLineActivityStatusHintArray.put(2, "直播已结束");
        sOnLineActivityStatusHintArray.put(3, "活动已过期");
        sOnLineActivityStatusHintArray.put(4, "活动已结束");

        sOffLineActivityStatusTextArray = new SparseArray<>();

        // Status 1 packs three labels split on "|": index 0 for already signed up, 1 for full and
        // 2 for the sign-up button. Only bindOffLineActivityOnClickListener splits it, so calling
        // getOffLineActivityText(1) directly returns the whole packed string.
        sOffLineActivityStatusTextArray.put(1, "已报名|已满员|报名");
        sOffLineActivityStatusTextArray.put(2, "报名结束");
        sOffLineActivityStatusTextArray.put(3, "报名结束");
        sOffLineActivityStatusTextArray.put(4, "活动结束");

        sOffLineActivityStatusHintArray = new SparseArray<>();

        // Split on "|" at click time: index 0 is the signed-up hint and index 1 the full hint,
        // matching the first two labels of status 1 above.
        sOffLineActivityStatusHintArray.put(1, "已报名|已满员");
        sOffLineActivityStatusHintArray.put(2, "报名已结束");
        sOffLineActivityStatusHintArray.put(3, "报名已结束");
        sOffLineActivityStatusHintArray.put(4, "活动已结束");
    }

    /**
     * SparseArray.get with a default value, so an unmapped status such as 0 or 5 gives "未知状态"
     * instead of null.
     */
    public static String getOnLineActivityHint(int type) {
        return sOnLineActivityStatusHintArray.get(type, "未知状态");
    }

    public static String getOnLineActivityText(int type) {
        return sOnLineActivityStatusTextArray.get(type, "未知的活动状态");
    }

    public static String getOffLineActivityHint(int type) {
        return sOffLineActivityStatusHintArray.get(type, "未知状态");
    }

    public static String getOffLineActivityText(int type) {
        return sOffLineActivityStatusTextArray.get(type, "未知的活动状态");
    }

    public static void bindOffLineActivityOnClickListener(final TextView textView, final int status, final int isBuy, final int isFull, final Runnable callback) {
        // Only status 1 needs isBuy and isFull to pick a label; every other status takes its
        // single label from getOffLineActivityText.
        if (status == 1) {
            String[] temp = sOffLineActivityStatusTextArray.get(status).split("\\|");
            // If isBuy is 0 and isFull is neither 0 nor 1, no branch sets text and the TextView
            // keeps whatever label it already had.
            if (isBuy == 0) {
                if (isFull == 1) {
                    textView.setText(temp[1]);
                } else if (isFull == 0) {
                    textView.setText(temp[2]);
                }
            } else {
                textView.setText(temp[0]);
            }
        } else {
            textView.setText(getOffLineActivityText(status));
        }

        textView.setOnClickListener(new CheckClickListener(new OnCheckListener() {
            @Override
            public void onAllChekSuccess(View v) {
                // Statuses other than 1 always refuse with their hint; for example, status 4 shows
                // "活动已结束".
                if (status != 1) {
                    ToastUtils.showToast(getOffLineActivityHint(status));
                } else {
                    String[] hintArray = sOffLineActivityStatusHintArray.get(1).split("\\|");
                    // A bought state wins over full: isBuy=1 with isFull=1 shows hintArray[0].
                    // Only isBuy=0 with isFull not 1 reaches the callback.
                    if (isBuy == 1 || isFull == 1) {
                        ToastUtils.showToast(isBuy == 1 ? hintArray[0] : hintArray[1]);//已报名，已满员
                    } else if (isBuy == 0) {
                        callback.run();
                    }
                }
            }
        }));
    }

    /**
     * The publisher flag inverts the outcome per status. For status 1 (preview) the callback runs
     * only when isPublisherJoin is true. For status 2 (live) it runs only when the flag is false.
     * Statuses 3, 4 and unknown values always toast their hint.
     */
    public static void bindOnLineActivityOnClickListener(TextView textView, final int status, final boolean isPublisherJoin, final Runnable callback) {
        textView.setText(getOnLineActivityText(status));
        textView.setOnClickListener(new CheckClickListener(new OnCheckListener() {
            @Override
            public void onAllChekSuccess(View v) {
                if (status == 1) {
                    if (!isPublisherJoin) {
                        ToastUtils.showToast(getOnLineActivityHint(status));
                    } else {
                        callback.run();
                    }
                } else if (status == 2) {
                    if (!isPublisherJoin) {
                        callback.run();
                    } else {
                        // For status 2 the hint at key 2 is "直播已结束", shown when isPublisherJoin is
                        // true.
                        ToastUtils.showToast(getOnLineActivityHint(status));
                    }
                } else {
                    ToastUtils.showToast(getOnLineActivityHint(status));
                }
            }
        }));
    }
}
