// Stand-in for okhttputils (com.zhy.http.okhttp): a request callback; every method runs on the main thread except parseNetworkResponse.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Runs on okhttp's thread and turns the reply into the result.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * progress is 0..1 of total bytes.
     */
    public void inProgress(float progress, long total, int id) {
    }
}
