/*
 * Process-wide holder for the chat SDK hooks. getInstance hands out one shared object, and init
 * must run with a context before any listener exists. After init, a disconnect caused by an
 * account problem opens TabUI with a flag, each batch of received messages posts RECEIVE_MES on
 * the EventBus, and removal from a group posts a leave event. isLoggedIn and logout pass straight
 * through to EMClient.
 */
package com.elsanix.honourfamily.chat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elsanix.honourfamily.utils.eventbus.ConstantEvent;
import com.elsanix.honourfamily.utils.eventbus.FamilyGroupLeaveChatEvent;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 环信聊天的全局帮助类：登录状态、退出登录，以及连接、新消息和群组的全局监听
 */
public class HonourFamilyHelper {
    private static final String TAG = "HonourFamilyHelper";
    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from each
     * creating one.
     */
    private static HonourFamilyHelper instance;

    /**
     * Also works as the init-done flag: when it is non-null, the listeners are already registered.
     */
    private Context appContext;
    private UserProfileManager userProManager;
    private EMGroupChangeListener groupChangeListener;

    public static synchronized HonourFamilyHelper getInstance() {
        if (instance == null) {
            instance = new HonourFamilyHelper();
        }
        return instance;
    }

    /**
     * 注册全局监听，只有第一次调用有效
     */
    public void init(Context context) {
        // A second init would add a second connection listener and a second message listener,
        // doubling every event, so it returns early.
        if (appContext != null) {
            return;
        }
        // The application context is kept rather than the caller's context, so this singleton does
        // not hold an activity alive.
        appContext = context.getApplicationContext();
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int error) {
                // 账号在别处登录、被移除或被禁用时，交给 TabUI 弹框并退出登录；网络断开不处理
                if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                    onAccountException(Constant.ACCOUNT_CONFLICT);
                } else if (error == EMError.USER_REMOVED) {
                    onAccountException(Constant.ACCOUNT_REMOVED);
                } else if (error == EMError.USER_FORBIDDEN) {
                    onAccountException(Constant.ACCOUNT_FORBIDDEN);
                }
            }
        });
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // 聊天记录、家族页据此刷新
                EventBus.getDefault().post(ConstantEvent.RECEIVE_MES);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        });
        registerGroupAndContactListener("group_change_listener", false);
    }

    /**
     * 打开 TabUI，带上 conflict / account_removed / user_forbidden 之一为 true。TabUI 按类名打开，
     * 这样本类不依赖界面代码
     */
    private void onAccountException(String exception) {
        Intent intent = new Intent();
        intent.setClassName(appContext, "com.elsanix.honourfamily.ui.TabUI");
        // NEW_TASK is needed because the application context has no activity task. CLEAR_TOP
        // together with SINGLE_TOP reuses a running TabUI, which then receives this as a new
        // intent instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(exception, true);
        appContext.startActivity(intent);
    }

    public boolean isLoggedIn() {
        // isLoggedInBefore reports a saved earlier login, not a live connection, so this can be
        // true while offline.
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * callback 可为 null
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    /**
     * Synchronized so two threads cannot each build a manager; building one also registers its
     * user map with ChatProvider.
     */
    public synchronized UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    /**
     * 群组监听：被移出群时发 7000 事件（数据为群的环信 id），打开着的群页面据此关闭或刷新。
     * 同一时间只保留一个监听，name 记下是谁注册的。好友关系在自己的服务器上，不监听环信联系人，
     * contacts 不起作用
     */
    public void registerGroupAndContactListener(final String name, boolean contacts) {
        // Removing the old listener before adding the new one leaves a single group listener, so
        // each removal is posted once, not once per registration.
        if (groupChangeListener != null) {
            EMClient.getInstance().groupManager().removeGroupChangeListener(groupChangeListener);
        }
        groupChangeListener = new EMGroupChangeListener() {
            @Override
            public void onUserRemoved(String groupId, String groupName) {
                Log.d(TAG, name + ": removed from group " + groupId);
                FamilyGroupLeaveChatEvent<String> event = new FamilyGroupLeaveChatEvent<>();
                event.setEventType(FamilyGroupLeaveChatEvent.FAMILY_GROUP_LEAVE_CHAT);
                event.setData(groupId);
                EventBus.getDefault().post(event);
            }
        };
        EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener);
    }
}
