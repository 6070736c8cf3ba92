/*
 * Formats durations and times as text with SimpleDateFormat and String.format, always in
 * Locale.CHINA.
 */
package com.elsanix.honourfamily.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换
 */
public class TimeUtils {

    private static final String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 秒数转为 分:秒，如 75 → "01:15"
     */
    public static String second2MMSS(long second) {
        // Minutes are not capped at 59 and grow past two digits: 6000 seconds gives "100:00".
        return String.format(Locale.CHINA, "%02d:%02d", second / 60, second % 60);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" → "yyyy-MM-dd HH:mm"
     */
    public static String YYYYMMDDHHMMSS2YYYYMMDDHHMM(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" → "yyyy-MM-dd"
     */
    public static String YYYYMMDDHHMMSS2YYYYMMDD(String time) {
        return reformat(time, "yyyy-MM-dd");
    }

    /**
     * Unix 秒 → "yyyy-MM-dd HH:mm"
     */
    public static String unixTimeStamp2FormatString(long timeStamp) {
        // Seconds are multiplied by 1000 because Date takes milliseconds; the result is in the
        // device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeStamp * 1000));
    }

    /**
     * Text that is not in the input pattern is returned unchanged.
     */
    private static String reformat(String time, String pattern) {
        if (time == null) {
            return "";
        }
        try {
            // New formatters are made on each call, so no SimpleDateFormat instance is shared
            // between threads.
            Date date = new SimpleDateFormat(YYYYMMDDHHMMSS, Locale.CHINA).parse(time);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
