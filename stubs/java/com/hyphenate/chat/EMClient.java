// Stand-in for the Hyphenate SDK's EMClient: an in-process IM whose accounts, conversations, groups and rooms live in memory.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    /**
     * IM accounts (id to password); the first login with an id registers it.
     */
    private final Map<String, String> accounts = new HashMap<>();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Answers on the main thread, as a network reply would arrive later.
     */
    public void login(String userName, String password, final EMCallBack callback) {
        final int error;
        final String message;
        synchronized (this) {
            if (TextUtils.isEmpty(userName)) {
                error = EMError.INVALID_USER_NAME;
                message = "用户名为空";
            } else if (TextUtils.isEmpty(password)) {
                error = EMError.INVALID_PASSWORD;
                message = "密码为空";
            } else if (currentUser != null) {
                error = EMError.USER_ALREADY_LOGIN;
                message = "已登录";
            } else if (accounts.containsKey(userName) && !accounts.get(userName).equals(password)) {
                error = EMError.USER_AUTHENTICATION_FAILED;
                message = "用户名或密码错误";
            } else {
                accounts.put(userName, password);
                currentUser = userName;
                error = 0;
                message = null;
            }
        }
        // Connection listeners and the callback run on the main thread here, whereas the SDK calls
        // them on a worker thread.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (error == 0) {
                    for (EMConnectionListener listener : connectionListeners) {
                        listener.onConnected();
                    }
                    callback.onSuccess();
                } else {
                    callback.onError(error, message);
                }
            }
        });
    }

    /**
     * Leaves the joined chat rooms; the user's conversations stay for the next login.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        // unbindToken is ignored, while the SDK uses it to unbind the device's push token when
        // logging out.
        currentUser = null;
        chatRoomManager.leaveAll();
        if (callback != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * The logged-in IM id, null when no one is logged in.
     */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    void disconnected(final int error) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onDisconnected(error);
                }
            }
        });
    }

    static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
