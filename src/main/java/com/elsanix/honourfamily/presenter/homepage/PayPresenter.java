/*
 * Creates an order for a live or video purchase and returns the payment sign string to a PayView.
 * The response is parsed according to the payment method. For PAY_METHOD_WX, data.sign is a JSON
 * object, re-serialized to a string. For PAY_METHOD_ZFB, data.sign is read directly as a string.
 */
package com.elsanix.honourfamily.presenter.homepage;

import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目的: 创建订单接口
 */
public class PayPresenter extends PresenterBase<PayPresenter.PayView> {
    public PayPresenter(PayView view) {
        super(view);
    }

    /**
     * 创建订单
     *
     * @param payMethod    支付方式（2 时 sign 为 JSON 对象，1 时为字符串）
     * @param businessType 业务类型
     * @param productId    商品id
     */
    public void payLiveOrVideo(int payMethod, int businessType, String productId) {
        getView().showLoadingProgressDialog("");
        // Method codes are sent as decimal strings, and the fourth argument is always an empty
        // string here.
        NetworkUtils.getNetworkUtils().createOrder(String.valueOf(businessType), productId, String.valueOf(payMethod), "", new CommonHttpCallback<String>(getView()) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // For any other payMethod value neither branch runs, and the view gets no call
                    // at all.
                    if (payMethod == Constant.Common.PAY_METHOD_WX) {
                        JSONObject jsonObj = new JSONObject(result).getJSONObject("data").getJSONObject("sign");
                        getView().setPayLiveOrVideoResult(jsonObj.toString());
                    } else if (payMethod == Constant.Common.PAY_METHOD_ZFB) {
                        getView().setPayLiveOrVideoResult(new JSONObject(result).getJSONObject("data").getString("sign"));
                    }
                } catch (JSONException e) {
                    // A malformed body goes to setPayFailure, while request errors use the hint
                    // below.
                    getView().setPayFailure();
                }
            }

            @Override
            protected String getLoadingErrorHint(String string) {
                return "创建订单失败.";
            }
        });
    }

    public interface PayView extends BaseView {
        void setPayLiveOrVideoResult(String result);

        void setPayFailure();
    }

}
