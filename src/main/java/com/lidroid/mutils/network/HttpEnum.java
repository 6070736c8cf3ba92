package com.lidroid.mutils.network;

/**
 * 请求失败的类型
 */
public enum HttpEnum {
	/** 没有网络 */
	NETWORK,
	/** 联网失败 */
	ERROR,
	/** 接口未返回数据 */
	NULL,
	/** 服务器返回 status 为 false */
	MESSG,
	/** 数据解析失败 */
	ANALYSIS
}
