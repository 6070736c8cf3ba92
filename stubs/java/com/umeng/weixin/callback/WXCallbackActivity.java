// Stand-in for Umeng's WXCallbackActivity (com.umeng.weixin.callback): where WeChat answers; no WeChat is reachable, so it just closes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
