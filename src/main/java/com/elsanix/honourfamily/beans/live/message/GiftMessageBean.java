/*
 * Holds one gift message from a live room: gift and user ids, text, two icon links and a
 * private-chat flag. Setters return this so calls can be chained, and parseMessageJson fills every
 * field from one JSON object.
 */
package com.elsanix.honourfamily.beans.live.message;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftMessageBean extends BaseLiveMessageBean {
    String giftId;
    String userId;
    String content;
    String giftIcon;
    String userIcon;
    /**
     * Starts false, but parseMessageJson always overwrites it from the JSON.
     */
    boolean isFromPrivateChat = false;

    public String getGiftId() {
        return giftId;
    }

    public GiftMessageBean setGiftId(String giftId) {
        this.giftId = giftId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public GiftMessageBean setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getContent() {
        return content;
    }

    public GiftMessageBean setContent(String content) {
        this.content = content;
        return this;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public GiftMessageBean setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
        return this;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public GiftMessageBean setUserIcon(String userIcon) {
        this.userIcon = userIcon;
        return this;
    }

    public boolean isFromPrivateChat() {
        return isFromPrivateChat;
    }

    public GiftMessageBean setFromPrivateChat(boolean fromPrivateChat) {
        isFromPrivateChat = fromPrivateChat;
        return this;
    }

    /**
     * Reads seven keys in the order shown and throws JSONException at the first missing one, so
     * fields set before that key keep their new values. The user name goes to the parent class's
     * setter.
     */
    @Override
    public void parseMessageJson(JSONObject messageJson) throws JSONException {
        setGiftIcon(messageJson.getString("giftIcon"));
        setContent(messageJson.getString("content"));
        setUserIcon(messageJson.getString("userIcon"));
        setUserId(messageJson.getString("userId"));
        setUserName(messageJson.getString("userName"));
        setGiftId(messageJson.getString("giftId"));
        setFromPrivateChat(messageJson.getBoolean("isFromPrivateChat"));
    }
}
