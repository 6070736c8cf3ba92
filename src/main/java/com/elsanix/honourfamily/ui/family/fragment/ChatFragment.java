/*
 * Adds red packets to the chat screen. The "more" button sends one through RedPacketUtil to the
 * chat partner. On success, a text message tagged is_money_msg goes out and the listener gets the
 * amount. Tapping a tagged message opens it through RedPacketUtil. On success, a notice carrying
 * sender and receiver names goes out and the listener gets the amount. Taps on untagged messages
 * do nothing here, and errors from either call are shown as toasts.
 */
package com.elsanix.honourfamily.ui.family.fragment;

import android.widget.Button;

import com.easemob.redpacket.utils.RedPacketUtil;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * 家族聊天页：环信聊天加红包。"更多"发红包，点红包消息领取；发出或领到后告诉页面去记账
 */
public class ChatFragment extends EaseChatFragment {

    /**
     * Attribute marking a red-packet message; onMessageClick reads it with default false, so
     * messages without it are ignored.
     */
    private static final String IS_MONEY_MSG = "is_money_msg";
    /**
     * Optional. Both success callbacks check it, and when it is null the amount is not passed on.
     */
    private ChatSendAndGetRedPacketListener chatSendAndGetRedPacketListener;

    @Override
    protected void onMoreClick(Button buttonMore) {
        // Red packets are paid through the red packet service; nothing is sent unless it is paid.
        RedPacketUtil.sendRedPacket(toChatUsername, new RedPacketUtil.RedPacketCallback() {
            @Override
            public void onSuccess(String amount) {
                // The chat message holds only the marker text and attribute; the amount is not put
                // in the message, only handed to the listener.
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                message.addBody(new EMTextMessageBody(getString(R.string.family_red_packet)));
                message.setAttribute(IS_MONEY_MSG, true);
                sendMessage(message);
                if (chatSendAndGetRedPacketListener != null) {
                    chatSendAndGetRedPacketListener.sendRedPacketListener(amount);
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    @Override
    protected void onMessageClick(final EMMessage message) {
        if (!message.getBooleanAttribute(IS_MONEY_MSG, false)) {
            return;
        }
        RedPacketUtil.openRedPacket(message, new RedPacketUtil.RedPacketCallback() {
            @Override
            public void onSuccess(String amount) {
                // The chat is told who took whose red packet; the conversation list words it for
                // each side from these attributes.
                String sender = message.getStringAttribute("family_from_name", "");
                // The receiver name is this fragment's own "family_from_name" argument, and the
                // sender comes from the tapped message's attribute. Missing values become "", but
                // the arguments bundle itself must be set.
                String receiver = getArguments().getString("family_from_name", "");
                EMMessage notice = EMMessage.createSendMessage(EMMessage.Type.TXT);
                // The format string takes the receiver first, then the sender.
                notice.addBody(new EMTextMessageBody(getString(R.string.family_red_packet_taken, receiver, sender)));
                notice.setAttribute("is_open_money_msg", true);
                notice.setAttribute("money_sender", sender);
                notice.setAttribute("money_receiver", receiver);
                sendMessage(notice);
                if (chatSendAndGetRedPacketListener != null) {
                    chatSendAndGetRedPacketListener.getRedPacketListener(amount);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * 返回键关闭聊天页
     */
    public void onBackPressed() {
        // Finishes the hosting activity rather than popping the fragment.
        getActivity().finish();
    }

    /**
     * Replaces any earlier listener; passing null stops the amount callbacks.
     */
    public void setChatSendAndGetRedPacketListener(ChatSendAndGetRedPacketListener chatSendAndGetRedPacketListener) {
        this.chatSendAndGetRedPacketListener = chatSendAndGetRedPacketListener;
    }

    /**
     * 红包发出、领取后回调，金额交给页面记账
     */
    public interface ChatSendAndGetRedPacketListener {
        void sendRedPacketListener(String myAmount);

        void getRedPacketListener(String myAmount);
    }
}
