package com.elsanix.honourfamily.utils.pay;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import payhost.PayHost;

/**
 * 支付工具: hands an order's sign to WeChat Pay or Alipay and reports the answer through
 * PayCallBack on the main thread. WeChat answers arrive as an EventBus event, so the screen
 * registers this while it lives (registerEventBus / unRegisterEventBus).
 */
public class PayUtils {

    private final Activity mActivity;
    private PayCallBack mPayCallBack;
    private boolean mPaySuccess;
    /** True while a WeChat order of this instance waits for its answer. */
    private boolean mWechatPaying;

    public PayUtils(Activity activity) {
        mActivity = activity;
    }

    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        mPayCallBack = payCallBack;
    }

    /**
     * True once a payment made through this instance succeeded.
     */
    public boolean isPaySuccess() {
        return mPaySuccess;
    }

    /**
     * @param sign the order's data.sign object as JSON text
     * @throws JSONException when sign is no JSON object
     */
    public void wechatPay(String sign) throws JSONException {
        JSONObject order = new JSONObject(sign);
        mWechatPaying = true;
        PayHost.sendWechatOrder(order);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatPayResult(PayHost.WechatResult result) {
        // Other screens' PayUtils may be registered too; only the one that sent an order answers.
        if (!mWechatPaying) {
            return;
        }
        mWechatPaying = false;
        if (result.errCode == PayHost.PAID) {
            mPaySuccess = true;
        }
        if (mPayCallBack == null) {
            return;
        }
        if (result.errCode == PayHost.PAID) {
            mPayCallBack.wechatPaySuccess();
        } else if (result.errCode == PayHost.CANCELLED) {
            mPayCallBack.wechatPayCancel();
        } else {
            mPayCallBack.wechatPayFailure();
        }
    }

    /**
     * @param sign the signed order string (data.sign)
     */
    public void aliPay(final String sign) {
        // The pay call blocks until the user is done, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String resultStatus = PayHost.aliPay(sign);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // "9000" is paid; anything else (cancelled, failed, pending) is not.
                        if ("9000".equals(resultStatus)) {
                            mPaySuccess = true;
                            if (mPayCallBack != null) {
                                mPayCallBack.aliPaySuccess();
                            }
                        } else if (mPayCallBack != null) {
                            mPayCallBack.aliPayFailure();
                        }
                    }
                });
            }
        }).start();
    }

    public interface PayCallBack {
        void aliPaySuccess();

        void aliPayFailure();

        void wechatPaySuccess();

        void wechatPayFailure();

        void wechatPayCancel();
    }
}
