/*
 * Checks whole strings against phone and email regular expressions; null returns false instead of
 * throwing.
 */
package com.elsanix.honourfamily.utils;

import java.util.regex.Pattern;

/**
 * 手机号、邮箱格式校验
 */
public class PhoneFormatCheckUtils {

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isChinaPhoneLegal(String str) {
        return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
    }

    public static boolean isEmail(String str) {
        // Needs at least one dot after the @, so an address with a dotless domain fails.
        return str != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", str);
    }
}
