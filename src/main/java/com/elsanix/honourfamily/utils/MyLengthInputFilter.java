/*
 * Limits an EditText's text to mMax characters by truncating input that overflows. When no room is
 * left at all, it shows a hint toast.
 */
package com.elsanix.honourfamily.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class MyLengthInputFilter implements InputFilter {
    /**
     * 最大字符长度
     */
    private final int mMax;
    private final String mMaxLengHint;

    /**
     * @param max 限制长度
     */
    public MyLengthInputFilter(int max, String maxLengHint) {
        mMax = max;
        mMaxLengHint = maxLengHint;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the room left outside the replaced range. For example, mMax 10, dest length 8
        // and nothing selected give keep 2, so pasting "abcd" keeps "ab".
        int keep = mMax - (dest.length() - (dend - dstart));
        System.out.println("keep = " + keep);
        if (keep <= 0) {
            ToastUtils.showToast(mMaxLengHint);
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            keep += start;
            // Drops one more char so a surrogate pair is not split. If that leaves nothing, the
            // input is rejected.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }
}
