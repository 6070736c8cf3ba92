// Stand-in for the Hyphenate SDK's EMGroupManager: groups held in memory.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final Map<String, EMGroup> groups = new HashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Groups are held in memory, so there is nothing to load.
     */
    public void loadAllGroups() {
    }

    /**
     * The app's server creates the IM groups, so any id is a group: one not seen yet is named by
     * its id until changeGroupName names it.
     */
    public synchronized EMGroup getGroup(String groupId) {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            group = new EMGroup(groupId, groupId);
            groups.put(groupId, group);
        }
        return group;
    }

    /**
     * Needs a logged-in user.
     */
    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "未登录");
        }
        getGroup(groupId).setGroupName(changedGroupName);
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    void userRemoved(final String groupId) {
        final String groupName;
        synchronized (this) {
            EMGroup group = groups.remove(groupId);
            groupName = group == null ? groupId : group.getGroupName();
        }
        EMClient.runOnMain(new Runnable() {
            @Override
            public void run() {
                for (EMGroupChangeListener listener : listeners) {
                    listener.onUserRemoved(groupId, groupName);
                }
            }
        });
    }
}
