/*
 * Creates a paid group order and returns the sign value the chosen payment method needs.
 * FamilyGroupPay shows a progress dialog and sends type, price, method and gid as strings. On
 * success it reads data.sign from the JSON reply, as a nested object for PAY_METHOD_WX and as a
 * plain string for PAY_METHOD_ZFB. A parse error calls setPayFailure instead.
 */
package com.elsanix.honourfamily.presenter.family;

import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyGroupPayP extends PresenterBase<FamilyGroupPayP.FamilyGroupPayView> {
    public interface FamilyGroupPayView extends BaseView {
        /**
         * 设置支付结果
         *
         */
        void setPayLiveOrVideoResult(String sign);

        /**
         * 支付失败
         */
        void setPayFailure();
    }

    public FamilyGroupPayP(FamilyGroupPayView view) {
        super(view);
    }


    /**
     * 群支付
     *
     * @param paymentMethod 支付方式：1支付宝；2微信
     */
    public void FamilyGroupPay(int paymentMethod, int type, int price, String gid) {
        getView().showLoadingProgressDialog("");

        // The argument order differs from the method's own: type, price, paymentMethod, gid. For
        // example, paymentMethod 1, type 2 and price 500 are sent as "2", "500", "1".
        NetworkUtils.getNetworkUtils().createGroupOrder(String.valueOf(type), String.valueOf(price), String.valueOf(paymentMethod),
                gid, new CommonHttpCallback<String>(getView()) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // paymentMethod is read inside the callback, so it must stay effectively
                    // final. For PAY_METHOD_WX, sign is an object that is serialized back to JSON
                    // text. Any value other than the two constants calls neither view method.
                    if (paymentMethod == Constant.Common.PAY_METHOD_WX) {
                        //微信支付
                        getView().setPayLiveOrVideoResult(new JSONObject(result).getJSONObject("data").getJSONObject("sign").toString());
                    } else if (paymentMethod == Constant.Common.PAY_METHOD_ZFB) {
                        //支付宝支付
                        getView().setPayLiveOrVideoResult(new JSONObject(result).getJSONObject("data").getString("sign"));
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not JSON or lacks data or sign, because the
                    // getJSONObject and getString calls throw on a missing key.
                    getView().setPayFailure();
                }
            }

            @Override
            protected String getLoadingErrorHint(String msg) {
                // Fixed hint that ignores msg.
                return "创建订单失败.";
            }
        });
    }
}
