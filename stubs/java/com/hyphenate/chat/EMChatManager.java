// Stand-in for the Hyphenate SDK's EMChatManager: sends messages and keeps each user's conversations in memory.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Conversations by IM id of their owner, then by conversation id.
     */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Conversations are held in memory, so there is nothing to load.
     */
    public void loadAllConversations() {
    }

    /**
     * The logged-in user's conversations; empty when no one is logged in.
     */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> own = store.get(EMClient.getInstance().getCurrentUser());
        return own == null ? Collections.<String, EMConversation>emptyMap() : new LinkedHashMap<>(own);
    }

    /**
     * Null when the logged-in user has no conversation with that id.
     */
    public synchronized EMConversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    /**
     * Goes to the server (IMServer) and, except command messages, into the sender's conversation.
     * The server does not echo it back to the sender. Nothing is sent while logged out.
     */
    public void sendMessage(EMMessage message) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        message.setFrom(user);
        IMServer.record(message);
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            EMClient.getInstance().groupManager().getGroup(message.getTo());
        }
        if (message.getType() != EMMessage.Type.CMD) {
            save(user, message);
        }
    }

    /**
     * A message from another user reaches the logged-in user; room messages only while the room
     * is joined. Listeners are called on the main thread.
     */
    void receive(EMMessage message) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null || message.getChatType() == EMMessage.ChatType.ChatRoom
                && !EMClient.getInstance().chatroomManager().isJoined(message.getTo())) {
            return;
        }
        final boolean cmd = message.getType() == EMMessage.Type.CMD;
        if (!cmd) {
            save(user, message);
        }
        final List<EMMessage> messages = Collections.singletonList(message);
        EMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : listeners) {
                    if (cmd) {
                        listener.onCmdMessageReceived(messages);
                    } else {
                        listener.onMessageReceived(messages);
                    }
                }
            }
        });
    }

    private synchronized void save(String user, EMMessage message) {
        Map<String, EMConversation> own = store.get(user);
        if (own == null) {
            own = new LinkedHashMap<>();
            store.put(user, own);
        }
        String id = message.conversationId();
        EMConversation conversation = own.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, EMConversation.EMConversationType.valueOf(message.getChatType().name()));
            own.put(id, conversation);
        }
        conversation.addMessage(message);
    }
}
