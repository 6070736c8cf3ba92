package com.lidroid.mutils.network;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 请求回调：每个方法默认什么也不做，子类按需覆盖。T 取自子类声明的泛型
 */
public abstract class HttpBack<T> {

	public void onSuccess(T t) {
	}

	public void onSuccess(List<T> list) {
	}

	public void onFailure(HttpEnum httpEnum, String code, String msg) {
	}

	/**
	 * Raw reply text, given before parsing when T is String.
	 */
	public void onString(String result) {
	}

	/**
	 * Progress of the running batch, 0..99.
	 */
	public void onProgre(int progre) {
	}

	/**
	 * The batch has no pending request left.
	 */
	public void onHttpOver() {
	}

	/**
	 * After each reply, with the requests still pending.
	 */
	public void onHttpOver(List<String> listHttp) {
	}

	/**
	 * T as the nearest subclass declares it, walking up from the concrete class
	 * (new CommonHttpCallback<Bean>(v){} gives Bean). Object when no class is found.
	 */
	@SuppressWarnings("unchecked")
	public Class<T> getTClass() {
		Class<?> c = getClass();
		while (c != null && c != HttpBack.class) {
			Type type = c.getGenericSuperclass();
			if (type instanceof ParameterizedType) {
				Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
				if (arg instanceof Class) {
					return (Class<T>) arg;
				}
			}
			c = c.getSuperclass();
		}
		return (Class<T>) Object.class;
	}

	/**
	 * A new T from its no-arg constructor, or null when T has none.
	 */
	public T newInst() {
		try {
			return getTClass().newInstance();
		} catch (Exception e) {
			return null;
		}
	}
}
