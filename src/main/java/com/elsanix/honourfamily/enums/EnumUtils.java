package com.elsanix.honourfamily.enums;

/**
 * 标签枚举工具
 */
public class EnumUtils {
    private static final EnumUtils sEnumUtils = new EnumUtils();

    private EnumUtils() {
    }

    public static EnumUtils getEnumUtils() {
        return sEnumUtils;
    }

    /**
     * The pager index of a tab: tabs are declared in page order.
     */
    public int getIdx(EnumTAB tab) {
        return tab.ordinal();
    }
}
