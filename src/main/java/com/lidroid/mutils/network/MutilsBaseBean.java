package com.lidroid.mutils.network;

import com.alibaba.fastjson.JSON;

/**
 * 接口返回的外层结构：{"status":true,"code":"200","msg":"","data":...}
 */
public class MutilsBaseBean {
	private boolean status;
	private String code;
	private String msg;
	/**
	 * The "data" value kept as JSON text, to be parsed later into the caller's type.
	 */
	private String data;

	public MutilsBaseBean() {
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	/**
	 * fastjson hands over the parsed object or array, stored back as JSON text; a string value is
	 * kept as it is ("" stays empty).
	 */
	public void setData(Object data) {
		if (data == null || data instanceof String) {
			this.data = (String) data;
		} else {
			this.data = JSON.toJSONString(data);
		}
	}
}
