/*
 * Plain chat message holding a user name and text parsed from JSON.
 */
package com.elsanix.honourfamily.beans.live.message;

import org.json.JSONException;
import org.json.JSONObject;

public class NormalMessageBean extends BaseLiveMessageBean {
    private String content;

    public String getContent() {
        return content;
    }

    public NormalMessageBean setContent(String content) {
        this.content = content;
        return this;
    }


    /**
     * Throws JSONException if either key is missing; userName is set first.
     */
    @Override
    public void parseMessageJson(JSONObject messageJson) throws JSONException {
        setUserName(messageJson.getString("userName"));
        setContent(messageJson.getString("content"));
    }

    /**
     * Prints only content, not the user name.
     */
    @Override
    public String toString() {
        return "NormalMessageBean{" +
                "content='" + content + '\'' +
                '}';
    }
}
