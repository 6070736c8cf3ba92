// Stand-in for Easemob red packet's RedPacketUtil (com.easemob.redpacket.utils): the group-member cache for red packets, and sending and opening red packets, which are payments: they answer unpaid unless a test's own call sets an amount.
package com.easemob.redpacket.utils;

import com.easemob.redpacketsdk.bean.RPUserBean;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class RedPacketUtil {
    public static List<RPUserBean> userBeanLists = new ArrayList<>();
    /**
     * The amount red packets are paid and opened with; null, the default, means unpaid.
     */
    private static String paidAmount;

    public static void clearUserBean() {
        userBeanLists.clear();
    }

    /**
     * For tests only: red packets are paid and opened with this amount (null: unpaid again).
     */
    public static void setPaidAmount(String amount) {
        paidAmount = amount;
    }

    /**
     * Pays a red packet into the chat toChatId: onSuccess with the amount, or onError when unpaid.
     */
    public static void sendRedPacket(String toChatId, RedPacketCallback callback) {
        if (paidAmount == null) {
            callback.onError("红包未发出：未支付");
        } else {
            callback.onSuccess(paidAmount);
        }
    }

    /**
     * Opens the red packet of a message: onSuccess with the amount taken, or onError.
     */
    public static void openRedPacket(EMMessage message, RedPacketCallback callback) {
        if (paidAmount == null) {
            callback.onError("红包领取失败");
        } else {
            callback.onSuccess(paidAmount);
        }
    }

    public interface RedPacketCallback {
        void onSuccess(String amount);

        void onError(String message);
    }
}
