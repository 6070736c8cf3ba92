/*
 * Marks a user joining or leaving a chat room; JSON supplies only the user name.
 */
package com.elsanix.honourfamily.beans.live.message;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinOrQuitChatRoomMessageBean extends BaseLiveMessageBean {
    /**
     * Never read from JSON, so it stays true unless setJoninRoom(false) is called.
     */
    boolean isJoninRoom = true;

    public boolean isJoninRoom() {
        return isJoninRoom;
    }

    public JoinOrQuitChatRoomMessageBean setJoninRoom(boolean joninRoom) {
        isJoninRoom = joninRoom;
        return this;
    }

    @Override
    public void parseMessageJson(JSONObject messageJson) throws JSONException {
        setUserName(messageJson.getString("userName"));
    }

    /**
     * Prints only the flag, not the user name.
     */
    @Override
    public String toString() {
        return "JoinOrQuitChatRoomMessageBean{" +
                "isJoninRoom=" + isJoninRoom +
                '}';
    }
}
