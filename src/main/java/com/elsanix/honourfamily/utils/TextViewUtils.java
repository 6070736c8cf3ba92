/*
 * Sets a TextView's text or background from an array by index, with a fallback when the index is
 * out of range.
 */
package com.elsanix.honourfamily.utils;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class TextViewUtils {
    public static void setTextViewTextByArray(TextView textView, String[] textArray, int index) {
        textView.setText(index < textArray.length ? textArray[index] : "");
    }
    public static void setTextViewTextByArray(TextView textView, SparseArray<String> textArray, int index) {
        textView.setText(textArray.get(index, ""));
    }

    /**
     * An out-of-range index hides the view. The in-range branch does not change visibility, so a
     * view hidden by an earlier call stays GONE.
     */
    public static void setTextViewBackgroundByArray(TextView textView, int[] textArray, int index) {
        if (index < textArray.length) {
            textView.setBackgroundResource(textArray[index]);
        } else
            textView.setVisibility(View.GONE);
    }
}
