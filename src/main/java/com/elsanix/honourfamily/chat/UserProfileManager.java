/*
 * Keeps a map from chat id to EaseUser that is handed to ChatProvider when the manager is built.
 * asyncGetCurrentUserInfo fills the current user's entry from saved preferences on the main
 * thread.
 */
package com.elsanix.honourfamily.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.utils.SPUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前用户的资料，放进 ChatProvider 的用户表（按环信 id），聊天界面显示昵称头像时从这里取
 */
public class UserProfileManager {
    private final Map<String, EaseUser> users = new HashMap<>();

    /**
     * Package-private, so only code in this package, such as HonourFamilyHelper, builds one and
     * registers its map.
     */
    UserProfileManager() {
        ChatProvider.getInstance().setUserList(users);
    }

    /**
     * 资料取自登录时存下的偏好（真实姓名或昵称、头像）。稍后在主线程写入，
     * 这时登录回调已经把新资料存好
     */
    public void asyncGetCurrentUserInfo() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String imId = EMClient.getInstance().getCurrentUser();
                // With no current chat user nobody is logged in yet, so nothing is stored.
                if (imId == null) {
                    return;
                }
                Context context = MyApplication.getInstance();
                // User type 1 shows login_realName, and any other type shows the nickname; the
                // chosen text is UTF-8 decoded before it is stored.
                String nick = SPUtils.getInt(context, "login_user_type") == 1
                        ? SPUtils.getString(context, "login_realName") : SPUtils.getString(context, "nickname");
                users.put(imId, new EaseUser(SPUtils.getString(context, "c"), EncodeUtils.uTF8Decode(nick),
                        SPUtils.getString(context, "headlc"), imId));
            }
        });
    }
}
