package com.lidroid.mutils.utils;

/**
 * 库功能的开关：为 true 时库的计时功能（验证码倒计时）可用。原生库（SOConfig.getLimit）不在
 * 工程里，这里始终开放
 */
public class LimitConfig {

	public static boolean isLimit() {
		return true;
	}
}
