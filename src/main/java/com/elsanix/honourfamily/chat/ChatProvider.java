/*
 * Supplies EaseUI with user profiles looked up by username in a map held by one lazily created
 * shared instance. setUserList swaps the whole map.
 */
package com.elsanix.honourfamily.chat;

import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

public class ChatProvider implements EaseUI.EaseUserProfileProvider {

    private static ChatProvider instance = null;
    private Map<String, EaseUser> userList = new HashMap<String, EaseUser>();

    /**
     * On a miss, returns a new EaseUser holding only the username; it is not stored, so each miss
     * builds a new object.
     */
    @Override
    public EaseUser getUser(String username) {
        EaseUser user = userList.get(username);
        return user == null ? new EaseUser(username) : user;
    }

    /**
     * Keeps the caller's map itself, so later edits to it show up in lookups.
     */
    public void setUserList(Map userlists){
        userList = userlists;
    }

    public static ChatProvider getInstance() {
        if (null == instance) {
            instance = new ChatProvider();
        }
        return instance;
    }
}
