/*
 * Sends and parses live chat-room command messages through the Hyphenate EMClient, and tracks room
 * joins so that a late join result cannot outlive a quit. Each message type string from
 * Constant.Live maps to a prototype bean. The send methods put the fields into a JSON action on a
 * CMD message and return a bean started from the matching prototype's clone(), and parseMessage
 * picks the prototype by the received "type" field. Joins run on the ThreadPoolManager pool. A
 * per-room token, shared under one lock with quitChatRoom, decides in the success callback whether
 * to register the listener, leave the room again, or do nothing.
 */
package com.elsanix.honourfamily.utils;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatRoomListener;
import com.elsanix.honourfamily.beans.live.message.BaseLiveMessageBean;
import com.elsanix.honourfamily.beans.live.message.GiftMessageBean;
import com.elsanix.honourfamily.beans.live.message.JoinOrQuitChatRoomMessageBean;
import com.elsanix.honourfamily.beans.live.message.NormalMessageBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * desc 聊天室管理
 */

public class ChatRoomManager {
    /**
     * Prototype beans keyed by message type; senders and parseMessage set fields on
     * prototype.clone() rather than on the stored instance.
     */
    private static HashMap<String, BaseLiveMessageBean> sMessageBeanMap = new HashMap<>();

    /**
     * The latest join request per chat room id, removed again when the room is quit.
     */
    private static final HashMap<String, Object> sJoinTokens = new HashMap<>();

    static {
        sMessageBeanMap.put(Constant.Live.MESSAGE_TYPE_JOIN_ROOM, new JoinOrQuitChatRoomMessageBean());
        // The leave prototype is the join-or-quit bean with its join flag cleared.
        sMessageBeanMap.put(Constant.Live.MESSAGE_TYPE_LEAVE_ROOM, new JoinOrQuitChatRoomMessageBean().setJoninRoom(false));
        sMessageBeanMap.put(Constant.Live.MESSAGE_TYPE_NORMAL_MESSAGE, new NormalMessageBean());
        sMessageBeanMap.put(Constant.Live.MESSAGE_TYPE_GIFT, new GiftMessageBean());
    }

    /**
     * 加入聊天室
     */
    public static final void joinChatRoom(final String chatRoomId, final EaseChatRoomListener easeChatRoomListener) {
        // Token identity tells this join apart from any later join for the same room id.
        final Object token = new Object();
        synchronized (sJoinTokens) {
            sJoinTokens.put(chatRoomId, token);
        }
        // The join call runs off the caller's thread on the pool; its result arrives in the
        // callback below.
        ThreadPoolManager.getInstance().executeRunnable(new Runnable() {
            @Override
            public void run() {
                EMClient.getInstance().chatroomManager().joinChatRoom(chatRoomId, new EMValueCallBack<EMChatRoom>() {
                    @Override
                    public void onSuccess(EMChatRoom value) {
                        synchronized (sJoinTokens) {
                            Object current = sJoinTokens.get(chatRoomId);
                            // No token means quitChatRoom ran after this join began, so the room
                            // that was just joined is left again.
                            if (current == null) {
                                EMClient.getInstance().chatroomManager().leaveChatRoom(chatRoomId);
                                return;
                            }
                            // A newer joinChatRoom for this room replaced the token. That call's
                            // own callback handles the listener, so this stale result adds nothing
                            // and avoids registering a listener twice.
                            if (current != token) {
                                return;
                            }
                            // The listener is added while holding the lock, so a concurrent quit
                            // either runs first (token gone) or runs afterwards and removes the
                            // listener.
                            if (easeChatRoomListener != null) {
                                EMClient.getInstance().chatroomManager().addChatRoomChangeListener(easeChatRoomListener);
                            }
                        }
                    }

                    @Override
                    public void onError(int error, String errorMsg) {

                    }
                });

            }
        });


    }

    /**
     * 退出聊天室
     */
    public static final void quitChatRoom(String imId, EaseChatRoomListener easeChatRoomListener) {
        // The token is removed first, under the same lock, so a join still in flight sees null on
        // success and leaves.
        synchronized (sJoinTokens) {
            sJoinTokens.remove(imId);
            EMClient.getInstance().chatroomManager().leaveChatRoom(imId);
            if (easeChatRoomListener != null) {
                EMClient.getInstance().chatroomManager().removeChatRoomListener(easeChatRoomListener);
            }
        }
    }

    /**
     * 发送指令消息
     */
    public static final void sendCmdMessage(String type, String content, String userName, String userId, String userIcon, String giftIcon, String giftId, boolean isFromPrivateChat, String chatRoomId) {
        // The payload travels as a JSON string in the CMD body's action, addressed to the chat
        // room id.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.setChatType(EMMessage.ChatType.ChatRoom);
        JSONObject action = new JSONObject();
        try {
            action.put(Constant.Live.MESSAGE_KEY_TYPE, type);
            action.put(Constant.Live.MESSAGE_KEY_CONTENT, content);
            action.put(Constant.Live.MESSAGE_KEY_USER_NAME, userName);
            action.put(Constant.Live.MESSAGE_KEY_USER_ID, userId);
            action.put(Constant.Live.MESSAGE_KEY_USER_ICON, userIcon);
            action.put(Constant.Live.MESSAGE_KEY_GIFT_ICON, giftIcon);
            action.put(Constant.Live.MESSAGE_KEY_GIFT_ID, giftId);
            action.put(Constant.Live.MESSAGE_KEY_IS_FROM_PRIVATE_CHAT, isFromPrivateChat);
        } catch (JSONException e) {
            // The exception is only printed; the message is still sent with the fields put before
            // the failure.
            e.printStackTrace();
        }

        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action.toString());
        cmdMsg.setTo(chatRoomId);
        cmdMsg.addBody(cmdBody);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * 发送加入聊天室指令
     */
    public static final JoinOrQuitChatRoomMessageBean sendJoinRoomMessage(String userName, String chatRoomId) {
        // User id, icons and gift id are sent empty. The returned bean is built locally from the
        // join prototype, not read back from the sent message.
        sendCmdMessage(Constant.Live.MESSAGE_TYPE_JOIN_ROOM, "进入聊天室", userName, "", "", "", "", false, chatRoomId);
        JoinOrQuitChatRoomMessageBean messageBean = (JoinOrQuitChatRoomMessageBean) sMessageBeanMap.get(Constant.Live.MESSAGE_TYPE_JOIN_ROOM).clone();
        messageBean.setUserName(userName);
        return messageBean;
    }

    /**
     * 发送离开聊天室指令
     */
    public static final JoinOrQuitChatRoomMessageBean sendQuitRoomMessage(String userName, String chatRoomId) {
        sendCmdMessage(Constant.Live.MESSAGE_TYPE_LEAVE_ROOM, "退出聊天室", userName, "", "", "", "", false, chatRoomId);
        JoinOrQuitChatRoomMessageBean messageBean = (JoinOrQuitChatRoomMessageBean) sMessageBeanMap.get(Constant.Live.MESSAGE_TYPE_LEAVE_ROOM).clone();
        messageBean.setJoninRoom(false);
        messageBean.setUserName(userName);
        return messageBean;
    }

    /**
     * 发送普通消息指令
     */
    public static final NormalMessageBean sendNormalMessage(String content, String userName, String chatRoomId) {
        sendCmdMessage(Constant.Live.MESSAGE_TYPE_NORMAL_MESSAGE, content, userName, "", "", "", "", false, chatRoomId);
        NormalMessageBean messageBean = (NormalMessageBean) sMessageBeanMap.get(Constant.Live.MESSAGE_TYPE_NORMAL_MESSAGE).clone();
        messageBean.setContent(content);
        messageBean.setUserName(userName);
        return messageBean;
    }

    /**
     * 发送礼物指令
     */
    public static final void sendGiftMessage(GiftMessageBean messageBean, String chatRoomId) {
        // Every field of the given bean is forwarded; unlike the other senders, nothing is
        // returned.
        sendCmdMessage(Constant.Live.MESSAGE_TYPE_GIFT, messageBean.getContent(), messageBean.getUserName(), messageBean.getUserId(), messageBean.getUserIcon(), messageBean.getGiftIcon(), messageBean.getGiftId(), messageBean.isFromPrivateChat(), chatRoomId);
    }

    /**
     * 解析消息体
     */
    public static final BaseLiveMessageBean parseMessage(EMMessage message) {
        // The message must carry a CMD body; any other body type fails this cast, and the cast is
        // not caught.
        EMCmdMessageBody messageBody = (EMCmdMessageBody) message.getBody();
        BaseLiveMessageBean messageBean;
        try {
            JSONObject actioJsonObject = new JSONObject(messageBody.action());
            // A missing "type" key throws JSONException, which yields null, as does malformed
            // JSON.
            String type = actioJsonObject.getString(Constant.Live.MESSAGE_KEY_TYPE);
            BaseLiveMessageBean prototype = sMessageBeanMap.get(type);
            if (prototype == null) {
                // Unknown type strings yield null instead of a bean.
                return null;
            }
            messageBean = (BaseLiveMessageBean) prototype.clone();
            // For example, the action {"type":"3","content":"hi","userName":"u"} picks the
            // NormalMessageBean prototype, and its clone is filled from the JSON.
            messageBean.parseMessageJson(actioJsonObject);
        } catch (JSONException e) {
            messageBean = null;
        }

        return messageBean;
    }
}
