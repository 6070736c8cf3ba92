// Stand-in for EaseUI's EaseChatRoomListener: a chat-room listener with nothing to override.
package com.hyphenate.easeui.ui;

import com.hyphenate.EMChatRoomChangeListener;

public abstract class EaseChatRoomListener implements EMChatRoomChangeListener {
}
