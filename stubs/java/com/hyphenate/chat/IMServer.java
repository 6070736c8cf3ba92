// Not in the Hyphenate SDK: the server side of the in-process IM stand-in, for tests (what this client sent, and what other users and the server do).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class IMServer {
    private static final List<EMMessage> sent = new ArrayList<>();

    /**
     * Every message this client sent, in order (command messages too).
     */
    public static synchronized List<EMMessage> getSentMessages() {
        return new ArrayList<>(sent);
    }

    static synchronized void record(EMMessage message) {
        sent.add(message);
    }

    /**
     * Another user's message (EMMessage.createReceiveMessage) reaches the logged-in user.
     */
    public static void deliver(EMMessage message) {
        EMClient.getInstance().chatManager().receive(message);
    }

    /**
     * The server drops the connection with an EMError code, e.g. USER_LOGIN_ANOTHER_DEVICE.
     */
    public static void disconnect(int error) {
        EMClient.getInstance().disconnected(error);
    }

    /**
     * The logged-in user is removed from a group.
     */
    public static void removeFromGroup(String groupId) {
        EMClient.getInstance().groupManager().userRemoved(groupId);
    }
}
