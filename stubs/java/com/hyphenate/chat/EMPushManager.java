// Stand-in for the Hyphenate SDK's EMPushManager: keeps the nickname shown in push notifications.
package com.hyphenate.chat;

public class EMPushManager {
    private volatile String pushNickname;

    public boolean updatePushNickname(String nickname) {
        pushNickname = nickname;
        return true;
    }

    public String getPushNickname() {
        return pushNickname;
    }
}
