/*
 * Wraps a string as a SpannableString with one underlined range.
 */
package com.elsanix.honourfamily.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

/*******************************************
 *.SpannableString 工具类,用来处理TextView 的下划线
 */
public class SpannableStringUtlis {

    /**
     * //设置下划线,依赖构造方法
     *
     * @param start 开始下划线的索引位置,包括该位置
     * @param end   结束下划线的索引位置,不包括该位置
     * @return
     */
    public static SpannableString setUnderLine(String str, int start, int end) {
        SpannableString spannableString = new SpannableString(str);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // start is included and end excluded, so "abcdef" with 1 and 3 underlines "bc". setSpan
        // throws if the range is reversed or runs past the end of the string.
        spannableString.setSpan(underlineSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


}
