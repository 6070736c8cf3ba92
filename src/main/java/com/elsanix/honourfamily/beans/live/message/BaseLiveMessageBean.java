package com.elsanix.honourfamily.beans.live.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播聊天室消息基类。ChatRoomManager 按类型保存原型并 clone 出新消息。
 */
public abstract class BaseLiveMessageBean implements Cloneable {
    String userName;

    public String getUserName() {
        return userName;
    }

    public BaseLiveMessageBean setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    /**
     * Reads the bean's fields from the command message's JSON.
     */
    public abstract void parseMessageJson(JSONObject messageJson) throws JSONException;

    /**
     * Shallow copy of the prototype; Cloneable is implemented, so this never fails.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
