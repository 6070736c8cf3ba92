/*
 * Sends every request through MokUtils.sendUrl with POST; the single instance holds no state.
 */
package com.elsanix.honourfamily.network;

import com.lidroid.mutils.network.HttpBack;
import com.lidroid.mutils.network.NetMethod;
import com.lidroid.mutils.network.ReqParams;
import com.lidroid.mutils.utils.MokUtils;

/**
 * 所有接口请求的出口：交给 MokUtils 以 POST 发出，回调在主线程
 */
public class NetUtils {
    private static NetUtils netUtils;

    /**
     * Created lazily with no synchronization; the object has no fields, so a second instance from
     * a race behaves the same.
     */
    public static NetUtils getNetUtils() {
        if (netUtils == null) {
            netUtils = new NetUtils();
        }
        return netUtils;
    }

    public <T> void send(String url, ReqParams params, HttpBack<T> httpBack) {
        MokUtils.sendUrl(url, params, NetMethod.POST, httpBack);
    }
}
