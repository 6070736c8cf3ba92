/*
 * Declares native entry points whose network methods mirror the parameters of MokUtils init,
 * setPath and sendUrl.
 */
package com.lidroid.mutils.utils;

public class SOConfig {
	static {
		// Loading in a static block makes the first use of the class fail with
		// UnsatisfiedLinkError if the library is absent.
		System.loadLibrary("elsanix");
	}

	public static native void init();

	public static native void setPathNet(String path);

	public static native void initNet(Object cla, Object netMethod,
                                      Object mapIgnore, Object urlMap, long readTimeOut,
                                      long writeTimeOut, long connTimeOut);

	public static native void send(String url, Object params,
                                   Object netMethod, Object httpBack);

	public static native void getLimit();
}
