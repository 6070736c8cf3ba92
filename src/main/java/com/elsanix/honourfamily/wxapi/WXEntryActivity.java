/*
 * Empty activity that inherits all of its WeChat callback handling from the Umeng
 * WXCallbackActivity.
 */
package com.elsanix.honourfamily.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
