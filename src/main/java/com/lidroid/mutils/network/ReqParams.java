package com.lidroid.mutils.network;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：表单参数、请求头和文件，按加入顺序保存
 */
public class ReqParams {
	private Map<String, String> param = new LinkedHashMap<String, String>();
	private Map<String, String> head = new LinkedHashMap<String, String>();
	private Map<String, File> file = new LinkedHashMap<String, File>();
	private Map<String, List<File>> mapList = new LinkedHashMap<String, List<File>>();

	/**
	 * The last value added under a key wins. A null value is sent as "", since a form body takes
	 * no null.
	 */
	public void addParam(String key, String value) {
		param.put(key, value == null ? "" : value);
	}

	public void addParam(String key, File value) {
		file.put(key, value);
	}

	public Map<String, String> getParam() {
		return param;
	}

	public Map<String, String> getHead() {
		return head;
	}

	public Map<String, File> getFile() {
		return file;
	}

	public Map<String, List<File>> getMapList() {
		return mapList;
	}
}
