/*
 * Sends GET or POST form requests through OkHttpUtils using settings stored by init. Each
 * successful response body is cached in a file named by an MD5 of the URL plus the non-ignored
 * parameters, and that file is replayed when there is no network or a request fails.
 * MyStringCallback parses each body into the configured bean class and hands the result to
 * HttpBack according to the type of its newInst. Shared static lists track the pending requests of
 * a batch, so progress can be averaged and onHttpOver raised once all of them finish. init and
 * setPath must run before send.
 */
package com.lidroid.mutils.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.mutils.network.HttpBack;
import com.lidroid.mutils.network.HttpEnum;
import com.lidroid.mutils.network.MutilsBaseBean;
import com.lidroid.mutils.network.NetMethod;
import com.lidroid.mutils.network.ReqParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import okhttp3.Call;

/**
 * SO库网络功能的模拟类
 */
public class MokUtils {
	/**
	 * Last reported percent for each URL, read by inProgress to average progress over the batch.
	 */
	private static Map<String, Integer> urlProgre = new HashMap<String, Integer>();
	/**
	 * Tracked URLs still pending; each response or error removes one, and an empty list ends the
	 * batch.
	 */
	private static List<String> listHttp = new ArrayList<String>();
	/**
	 * URLs of the current batch, kept until the batch ends so the average still divides by the
	 * full batch size after some requests finish.
	 */
	private static List<String> listHttp2 = new ArrayList<String>();
	/**
	 * Highest average reported so far; only larger values below 100 are passed on, and it is reset
	 * to 0 when the batch ends.
	 */
	private static int progreNum = 0;

	/**
	 * Class the response JSON is parsed into; its instances are cast to MutilsBaseBean.
	 */
	private static Class<?> cla;
	private static String path;
	/**
	 * Parameter names that have an entry here are left out of the cache key.
	 */
	private static Map<String, Boolean> mapIgnore;
	/**
	 * URLs with an entry here are neither counted in the batch nor reported in progress.
	 */
	private static Map<String, Boolean> urlMap;
	private static NetMethod netMethod;
	private static long readTimeOut;
	private static long writeTimeOut;
	private static long connTimeOut;

	/**
	 * Arguments arrive as Object and are cast here, so a wrong type throws ClassCastException at
	 * this call.
	 */
	public static void init(Object cla, Object netMethod, Object mapIgnore,
			Object urlMap, long readTimeOut, long writeTimeOut, long connTimeOut) {
		MokUtils.cla = (Class<?>) cla;
		MokUtils.netMethod = (NetMethod) netMethod;
		MokUtils.mapIgnore = (Map<String, Boolean>) mapIgnore;
		MokUtils.urlMap = (Map<String, Boolean>) urlMap;
		MokUtils.readTimeOut = readTimeOut;
		MokUtils.writeTimeOut = writeTimeOut;
		MokUtils.connTimeOut = connTimeOut;
	}

	/**
	 * Joined directly to the MD5 key with no separator, so it needs a trailing one to name files
	 * inside a directory.
	 */
	public static void setPath(String path) {
		MokUtils.path = path;
	}

	public static void sendUrl(String url, Object params, Object netMethod,
			Object httpBack) {
		send(url, (ReqParams) params, (NetMethod) netMethod,
				(HttpBack<?>) httpBack);
	}

	private static <T> void send(String url, ReqParams params,
			NetMethod netMethod, HttpBack<T> httpBack) {
		if (!Utils.getUtils().isNetworkConnected()) {
			// Failure is reported first; a cached copy is then fed through the normal callback so
			// it is parsed and finishes like a live response, otherwise only onHttpOver is called.
			httpBack.onFailure(HttpEnum.NETWORK, "", "请检查网络连接是否正常");
			// 无网络时使用本地缓存
			MyStringCallback<T> callback = new MyStringCallback<T>(url,
					params, httpBack);
			String result = read(callback.getKey());
			if (!TextUtils.isEmpty(result)) {
				callback.onResponse(result, 200);
			}else {
				httpBack.onHttpOver();
			}
		} else {
			// Added to both lists before sending so the completion handlers can remove it again.
			if (!urlMap.containsKey(url)) {
				listHttp.add(url);
				listHttp2.add(url);
			}
			switch (netMethod) {
			case GET:
				get(url, params, httpBack);break;
			case POST:
				post(url, params, httpBack);break;
			default:
				break;
			}
		}
	}

	private static <T> void post(String url, ReqParams params, HttpBack<T> httpBack) {
		PostFormBuilder builder = OkHttpUtils.post();
		builder.url(url);
		builder.params(params.getParam());
		builder.headers(params.getHead());
		// Every single file and every file of each list becomes a multipart part under its map
		// key, with the file's own name as filename.
		for (Entry<String, File> entry : params.getFile().entrySet()) {
			builder.addFile(entry.getKey(), entry.getValue().getName(),
					entry.getValue());
		}
		for (Entry<String, List<File>> entry : params.getMapList().entrySet()) {
			for (File file : entry.getValue()) {
				builder.addFile(entry.getKey(), file.getName(), file);
			}
		}
		RequestCall requestCall = builder.build();
		requestCall.readTimeOut(readTimeOut);
		requestCall.writeTimeOut(writeTimeOut);
		requestCall.connTimeOut(connTimeOut);
		requestCall.execute(new MyStringCallback<T>(url, params, httpBack));
	}

	private static <T> void get(String url, ReqParams params, HttpBack<T> httpBack) {
		GetBuilder builder = OkHttpUtils.get();
		builder.url(url);
		builder.params(params.getParam());
		builder.headers(params.getHead());
		RequestCall requestCall = builder.build();
		requestCall.readTimeOut(readTimeOut);
		requestCall.writeTimeOut(writeTimeOut);
		requestCall.connTimeOut(connTimeOut);
		requestCall.execute(new MyStringCallback<T>(url, params, httpBack));
	}

	/**
	 * Turns a raw body into HttpBack calls, falls back to the cached body on error, and closes the
	 * batch when the last tracked request ends.
	 */
	private static class MyStringCallback<T> extends StringCallback {
		private String value = "";
		private String url;
		private String key;
		private HttpBack<T> httpBack;

		public String getKey() {
			return key;
		}

		public MyStringCallback(String url, ReqParams params,
				HttpBack<T> httpBack) {
			this.url = url;
			this.httpBack = httpBack;
			// value collects every parameter for logging, while key skips those in mapIgnore, so
			// ignored parameters can change without changing the cache file.
			for (Entry<String, String> entry : params.getParam().entrySet()) {
				value = value + "&" + entry.getKey() + "=" + entry.getValue();
				// 被忽略的参数不参与缓存key的计算
				Object obj = mapIgnore.get(entry.getKey());
				if (obj == null) {
					key = key + "&" + entry.getKey() + "=" + entry.getValue();
				}
			}
			if (!TextUtils.isEmpty(value)) {
				// Swaps the leading "&" for "?", e.g. "&id=1&p=2" becomes "?id=1&p=2".
				value = "?" + value.substring(1);
			}
			if (!TextUtils.isEmpty(key)) {
				key = "?" + key.substring(1);
			}
			key = string2MD5(url + key);
		}

		@Override
		public void inProgress(float progress, long total, int id) {
			super.inProgress(progress, total, id);
			if (!urlMap.containsKey(url)) {
				// Finished URLs keep their last value, so with two batch URLs at 40 and 80 the
				// average is 60, reported only if above progreNum.
				urlProgre.put(url, (int) (progress * 100));
				if (listHttp2.size() != 0) {
					int progre = 0;
					for (String key : listHttp2) {
						if (urlProgre.get(key) != null) {
							progre += urlProgre.get(key);
						}
					}
					progre = progre / listHttp2.size();
					if (progreNum < progre && progre < 100) {
						progreNum = progre;
						httpBack.onProgre(progreNum);
					}
				} else {
					httpBack.onProgre(99);
				}
			}
		}

		@Override
		public void onError(Call call, Exception e, int id) {
			// Removing an absent URL, as for untracked or offline calls, leaves the list
			// unchanged.
			listHttp.remove(url);
			Log.e("HTTP", "\nurl=" + url + value);
			httpBack.onFailure(HttpEnum.ERROR, "", "联网失败");
			String result = read(key);
			if (!TextUtils.isEmpty(result)) {
				e.printStackTrace();
				// onResponse does the batch-end handling itself, hence the early return.
				onResponse(result, 200);
				return;
			}
			e.printStackTrace();
			httpBack.onHttpOver(listHttp);
			if (listHttp.size() == 0) {
				httpBack.onHttpOver();
				listHttp2.clear();
				progreNum = 0;
			}
		}

		@Override
		public void onResponse(String result, int id) {
			listHttp.remove(url);
			String log = "\nurl=" + url + value + "\n" + result;
			Log.e("HTTP", log);
			if (TextUtils.isEmpty(result)) {
				httpBack.onFailure(HttpEnum.NULL, "", "接口未返回数据");
			} else {
				try {
					// Callers typed on String get the raw text before the bean is parsed.
					if (httpBack.newInst() instanceof String) {
						httpBack.onString(result);
					}
					// A non-JSON body or a class that is not a MutilsBaseBean throws here and is
					// reported as ANALYSIS.
					MutilsBaseBean bean = (MutilsBaseBean) JSONObject.parseObject(result, cla);
					if (bean.isStatus()) {
						// Only bodies whose status is true are cached.
						write(key, result);
						if (httpBack.newInst() instanceof MutilsBaseBean) {
							httpBack.onSuccess((T) bean);
						} else if (httpBack.newInst() instanceof String) {
							httpBack.onSuccess((T) result);
						} else if (!TextUtils.isEmpty(bean.getData())) {
							// Data starting with '{' is parsed as one object, anything else such
							// as "[...]" as a list.
							if (bean.getData().charAt(0) == '{') {
								httpBack.onSuccess(JSONObject.parseObject(
										bean.getData(), httpBack.getTClass()));
							} else {
								httpBack.onSuccess(JSONObject.parseArray(
										bean.getData(), httpBack.getTClass()));
							}
						} else {
							httpBack.onSuccess((T) null);
						}
					} else {
						httpBack.onFailure(HttpEnum.MESSG, bean.getCode(),
								bean.getMsg());
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The logged URL and body are saved to a file named "JSON" plus the current
					// millisecond time.
					Utils.getUtils().saveSD("JSON" + System.currentTimeMillis(),
							log);
					Utils.getUtils().saveException(e);
					httpBack.onFailure(HttpEnum.ANALYSIS, "", "数据解析失败");
				}
			}
			// The remaining list goes out after every request; the no-argument onHttpOver only
			// fires once it is empty.
			httpBack.onHttpOver(listHttp);
			if (listHttp.size() == 0) {
				httpBack.onHttpOver();
				listHttp2.clear();
				progreNum = 0;
			}
		}

	}

	/**
	 * Returns 32 lowercase hex digits, or "" if MD5 is unavailable.
	 */
	private static String string2MD5(String inStr) {
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}

		// Each char is hashed through its UTF-8 bytes.
		byte[] byteArray = inStr.getBytes(Charset.forName("UTF-8"));
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = (md5Bytes[i]) & 0xff;
			// Pads bytes below 16 so each one gives two digits, e.g. 0x0a gives "0a".
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();

	}

	private static void write(String md5Key, String result) {
		try {
			byte[] byteArray = result.getBytes("GBK");
			// Overwrites any earlier copy; IO errors are swallowed, so a failed cache write is
			// silent.
			try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path + md5Key, false))) {
				out.write(byteArray);
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Returns null when the file is missing or unreadable, which callers treat as empty through
	 * TextUtils.isEmpty.
	 */
	private static String read(String md5Key) {
		String result = null;
		try {
			FileInputStream fis = new FileInputStream(path + md5Key);
			DataInputStream dis = new DataInputStream(fis);
			byte[] byteArray = new byte[dis.available()];
			dis.read(byteArray);
			dis.close();
			result = new String(byteArray, "GBK");
		} catch (Exception e) {
		}
		return result;
	}
}
