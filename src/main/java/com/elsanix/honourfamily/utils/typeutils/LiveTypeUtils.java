/*
 * Maps live status constants to the labels "直播中", "已结束" and "回放", and maps an anchor role index to
 * a title, writing both onto TextViews through TextViewUtils.
 */
package com.elsanix.honourfamily.utils.typeutils;

import android.util.SparseArray;
import android.widget.TextView;

import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.TextViewUtils;

public class LiveTypeUtils {
    private static SparseArray<String> sLiveStatusArray;
    private static String[] sAnchorNameArray;

    static {
        sLiveStatusArray = new SparseArray<>();
        sLiveStatusArray.put(Constant.Live.LIVE_SATATUS_LIVING, "直播中");
        sLiveStatusArray.put(Constant.Live.LIVE_STATUS_OVER, "已结束");
        sLiveStatusArray.put(Constant.Live.LIVE_STATUS_PLAY_BACK, "回放");

        sAnchorNameArray = new String[]{"荣耀主播","荣耀导师"};
    }

    public static boolean isPlayBack(int type) {
        // Compares the mapped label, so only the LIVE_STATUS_PLAY_BACK key returns true.
        return sLiveStatusArray.get(type).equals("回放");
    }

    public static void setLiveStatusTextView(TextView statusTv, int status) {
        TextViewUtils.setTextViewTextByArray(statusTv, sLiveStatusArray, status);
    }

    public static void  setAnchorName(TextView textView, int status){
        // The status is used as an array index: 0 gives "荣耀主播" and 1 gives "荣耀导师".
        TextViewUtils.setTextViewTextByArray(textView, sAnchorNameArray,status);
    }
}
