// Stands in for the WeChat Pay and Alipay SDKs and the apps behind them: a billing host that takes each order and answers unpaid unless a test set another answer.
package payhost;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public final class PayHost {

    public static final int PAID = 0;
    public static final int FAILED = -1;
    public static final int CANCELLED = -2;

    /** Every order is answered with this; unpaid (failed) unless a test's own call changes it. */
    private static volatile int sAnswer = FAILED;

    private PayHost() {
    }

    /** For tests only: the answer later orders get (PAID, FAILED or CANCELLED). */
    public static void setAnswer(int answer) {
        sAnswer = answer;
    }

    /**
     * WeChat: takes the order; the answer comes later on the main thread as a WechatResult event
     * on EventBus, as WeChat's result screen would send it back to the app.
     */
    public static void sendWechatOrder(JSONObject order) {
        final int answer = sAnswer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new WechatResult(answer));
            }
        });
    }

    /**
     * Alipay: blocks like the SDK's pay call and returns its resultStatus: "9000" paid, "6001"
     * cancelled, "4000" failed.
     */
    public static String aliPay(String orderInfo) {
        int answer = sAnswer;
        return answer == PAID ? "9000" : answer == CANCELLED ? "6001" : "4000";
    }

    /** The answer to a WeChat order: errCode PAID, FAILED or CANCELLED. */
    public static class WechatResult {
        public final int errCode;

        public WechatResult(int errCode) {
            this.errCode = errCode;
        }
    }
}
