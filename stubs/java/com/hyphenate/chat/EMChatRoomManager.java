// Stand-in for the Hyphenate SDK's EMChatRoomManager: the chat rooms the user has joined.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoomManager {
    private final Map<String, EMChatRoom> joined = new HashMap<>();
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Any room id can be joined while logged in. Answers on the main thread.
     */
    public void joinChatRoom(String roomId, final EMValueCallBack<EMChatRoom> callBack) {
        final EMChatRoom room;
        synchronized (this) {
            if (EMClient.getInstance().isLoggedInBefore()) {
                if (!joined.containsKey(roomId)) {
                    joined.put(roomId, new EMChatRoom(roomId));
                }
                room = joined.get(roomId);
            } else {
                room = null;
            }
        }
        // The SDK calls this callback on a worker thread, not on the main thread as done here.
        EMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (room != null) {
                    callBack.onSuccess(room);
                } else {
                    callBack.onError(EMError.USER_NOT_LOGIN, "未登录");
                }
            }
        });
    }

    public synchronized void leaveChatRoom(String roomId) {
        joined.remove(roomId);
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChatRoomListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }

    synchronized boolean isJoined(String roomId) {
        return joined.containsKey(roomId);
    }

    synchronized void leaveAll() {
        joined.clear();
    }
}
