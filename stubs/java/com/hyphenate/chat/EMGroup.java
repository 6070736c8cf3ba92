// Stand-in for the Hyphenate SDK's EMGroup.
package com.hyphenate.chat;

/**
 * Holds only an id and a name, unlike the SDK's EMGroup.
 */
public class EMGroup {
    private final String groupId;
    private volatile String groupName;

    EMGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
