/*
 * Creates a payment order on the server and turns the response into a sign string for the view.
 * payLiveOrVideo sends all order fields as strings. On success, the payType chosen by the caller
 * decides how the JSON body is read, and a parse failure is reported through setPayFailure.
 */
package com.elsanix.honourfamily.presenter.mine;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDiamondP extends PresenterBase<PayDiamondP.PayView> {

    public PayDiamondP(PayView payView) {
        super(payView);
    }

    // 创建订单，发起支付
    public void payLiveOrVideo(String uid, int businessType, final int payType, int payPrice) {
        // payType is final so the anonymous callback can still read it when the response arrives,
        // which happens after this method has returned.
        NetworkUtils.getNetworkUtils().getcreateOrder(uid, String.valueOf(businessType), String.valueOf(payType), String.valueOf(payPrice), new CommonHttpCallback<String>(getView()) {
            @Override
            protected String getLoadingErrorHint(String msg) {
                return "创建订单失败.";
            }

            @Override
            public void onFailure(HttpEnum httpEnum, String code, String msg) {
                super.onFailure(httpEnum, code, msg);
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // For PAY_METHOD_WX, data.sign is a JSON object and is written back out as JSON
                // text. For PAY_METHOD_ZFB, data.sign is read as a plain string. In both branches
                // a missing data or sign field throws JSONException, which leads to setPayFailure.
                if (payType == Constant.Common.PAY_METHOD_WX) {
                    try {
                        String sign = new JSONObject(data).getJSONObject("data").getJSONObject("sign").toString();
                        getView().setPayLiveOrVideoResult(sign);
                    } catch (JSONException e) {
                        getView().setPayFailure();
                    }
                } else if (payType == Constant.Common.PAY_METHOD_ZFB) {
                    try {
                        String sign = new JSONObject(data).getJSONObject("data").getString("sign");
                        getView().setPayLiveOrVideoResult(sign);
                    } catch (JSONException e) {
                        getView().setPayFailure();
                    }
                }
                // Type 3 is checked apart from the chain above and passes the raw response on
                // unchanged. A type matching none of the three checks gets no view call.
                if (payType == 3) {
                    getView().setPayLiveOrVideoResult(data);
                }
            }

        });
    }

    public interface PayView extends BaseView {
        void setPayLiveOrVideoResult(String sign);

        void setPayFailure();
    }
}
