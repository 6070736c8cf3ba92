// Stand-in for the Hyphenate SDK's EMChatRoomChangeListener. The in-process IM has no other room members, so it raises no change.
package com.hyphenate;

public interface EMChatRoomChangeListener {
}
