/*
 * Carries the id of a message to delete as an EventBus payload. The setter returns this, so calls
 * can be chained after construction.
 */
package com.elsanix.honourfamily.utils.eventbus;

public class DeleteMessageEvent {

    private int messageId;

    /**
     * 删除会话表消息
     */
    public DeleteMessageEvent(int messageId) {
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }

    public DeleteMessageEvent setMessageId(int messageId) {
        this.messageId = messageId;
        return this;
    }
}
