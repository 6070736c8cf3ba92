/*
 * Holds one message's fields with plain accessors and is Serializable, so the whole object can be
 * written out with Java object serialization.
 */
package com.elsanix.honourfamily.beans.homepage;

import java.io.Serializable;

/**
 * 消息；status 0 为未读
 */
public class MessageBean implements Serializable {

    private int msgId;
    private int msgType;
    /**
     * Starts at 0 when never set, which the class comment reads as unread; marking a message read
     * is only a setStatus call and changes nothing beyond this field.
     */
    private int status;
    /**
     * Time kept as a string, with no format fixed by this class.
     */
    private String time;
    private String title;
    private String content;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
