package com.elsanix.honourfamily.utils.eventbus;

/**
 * @Description: The Event of live chat 直播间聊天事件
 */
public class LiveChatEvent<T> extends BaseEvent<T> {
    /**
     * Type codes; receivers compare the event's type against these two values.
     */
    public static final int EVENT_TYPE_LIVE_CHAT_GIFT = 6666;
    public static final int EVENT_TYPE_LIVE_CHAT_SEND_GIFT = 6667;

}
