// Stand-in for okhttputils (com.mzhy.http.okhttp): a callback that receives the reply as text.
package com.mzhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
