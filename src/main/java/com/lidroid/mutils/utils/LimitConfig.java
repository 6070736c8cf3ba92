package com.lidroid.mutils.utils;

/**
 * 库功能的开关：为 true 时库的计时功能（验证码倒计时）可用。开关由原生库（SOConfig.getLimit）
 * 打开，原生库不在工程里，所以一直关闭
 */
public class LimitConfig {

	public static boolean isLimit() {
		return false;
	}
}
