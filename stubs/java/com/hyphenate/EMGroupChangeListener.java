// Stand-in for the Hyphenate SDK's EMGroupChangeListener: changes of the groups the user is in.
package com.hyphenate;

public interface EMGroupChangeListener {
    /**
     * The logged-in user was removed from the group.
     */
    void onUserRemoved(String groupId, String groupName);
}
