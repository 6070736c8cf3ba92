/*
 * Drives a live room's gift panel through three independent requests: the gift list, the user's
 * diamond balance, and sending one gift. Each shows a progress dialog and, on success, forwards
 * its result to the matching GiftView hook. Sending a gift passes the caller's gift name, icon, id
 * and private-chat flag back to the view rather than reading them from the response.
 */
package com.elsanix.honourfamily.presenter.live;

import com.lidroid.mutils.network.HttpEnum;
import com.elsanix.honourfamily.beans.live.GiftBean;
import com.elsanix.honourfamily.ui.base.BaseView;
import com.elsanix.honourfamily.ui.base.PresenterBase;
import com.elsanix.honourfamily.ui.base.callback.CommonHttpCallback;
import com.elsanix.honourfamily.utils.NetworkUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播礼物 p层
 */
public class GiftPresenter extends PresenterBase<GiftPresenter.GiftView> {

    public GiftPresenter(GiftView view) {
        super(view);
    }

    /**
     * 获取直播礼物列表
     */
    public void getGiftList() {

        getView().showLoadingProgressDialog("");

        // The literal "1" is passed to the gift list request as it stands, and
        // LiveChatGiftListPresenter makes the same call.
        NetworkUtils.getNetworkUtils().getLiveGiftList("1", new CommonHttpCallback<GiftBean>(getView()) {

            @Override
            public void onSuccess(List<GiftBean> data) {
                super.onSuccess(data);
                GiftPresenter.this.getView().setGiftList(data);
            }

        });

    }

    /**
     * 获取用户钻石余额
     */
    public void getDiamondBalance() {

        getView().showLoadingProgressDialog("");

        NetworkUtils.getNetworkUtils().getDiamondBalance(new CommonHttpCallback<String>(getView()) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // The integer data.diamond is turned into a string for display, so 120 becomes
                    // "120"; if the field is missing, the exception is only logged and
                    // setDiamondBalance is not called.
                    String diamond = String.valueOf(new JSONObject(result).getJSONObject("data").getInt("diamond"));
                    GiftPresenter.this.getView().setDiamondBalance(diamond);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Replaces the default error hint with a fixed message for this request only.
            @Override
            protected String getLoadingErrorHint(String error) {
                return "钻石余额获取失败.";
            }

        });

    }

    /**
     * 赠送礼物
     *
     * @param giftId            礼物 ID
     * @param toId              被赠送人 ID
     * @param targetId          目标 ID
     * @param gifName           礼物名称
     * @param giftIcon          礼物图标
     * @param flag              赠送来源标识
     * @param isPrivateChatSend 是否是从 导师私信页面 送出的礼物
     */
    public void sendGift(final int giftId, int toId, int targetId, final String gifName, final String giftIcon, String flag, final boolean isPrivateChatSend) {

        getView().showLoadingProgressDialog("");

        // The server arguments go in the order giftId, toId, flag, targetId, which differs from
        // the method's parameter order.
        NetworkUtils.getNetworkUtils().addSendGift(String.valueOf(giftId), String.valueOf(toId), flag, String.valueOf(targetId), new CommonHttpCallback<String>(getView()) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The view receives the caller's values, captured as finals, not data from the
                // response body.
                GiftPresenter.this.getView().setSendGift(gifName, giftIcon, String.valueOf(giftId), isPrivateChatSend);
            }

            @Override
            protected void loadError(HttpEnum httpEnum, String code, String error) {
                // loadError is replaced without calling super, so only code "301" produces output,
                // a toast of the server's error text; other codes show no message here.
                if (code.equals("301")) {
                    ToastUtils.showToast(error);
                }
            }

        });

    }

    public interface GiftView extends BaseView {

        /**
         * 设置直播礼物列表
         *
         * @param data 直播礼物列表
         */
        void setGiftList(List<GiftBean> data);

        /**
         * 设置钻石余额
         *
         * @param diamondBalance 钻石余额
         */
        void setDiamondBalance(String diamondBalance);

        /**
         * 赠送礼物
         *
         * @param giftName         礼物名称
         * @param giftIcon         礼物图标
         * @param giftId           赠送的礼物ID
         * @param isPrivateMessage 是否是从 导师私信页面 送出的礼物
         */
        void setSendGift(String giftName, String giftIcon, String giftId, boolean isPrivateMessage);

    }

}
