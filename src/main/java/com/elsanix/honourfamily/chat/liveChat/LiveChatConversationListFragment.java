/*
 * Narrows the EaseUI conversation list to one-to-one chats and replaces its row click. On a click,
 * the last message of the tapped conversation supplies the other side's name, user id and icon
 * from message attributes. The conversation id serves as both username and chat id.
 */
package com.elsanix.honourfamily.chat.liveChat;

import android.view.View;
import android.widget.AdapterView;

import com.elsanix.honourfamily.beans.live.GiftBean;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 主播的最近联系人：单聊会话列表，点一行把对方交给 CloseDialogListener 打开私聊
 */
public class LiveChatConversationListFragment extends EaseConversationListFragment {

    private CloseDialogListener closeDialogListener;

    public void setCloseDialogListener(CloseDialogListener closeDialogListener) {
        this.closeDialogListener = closeDialogListener;
    }

    /**
     * 只列单聊
     */
    @Override
    public List<EMConversation> loadConversationList() {
        // Filters the list built by the base class in place through the iterator, because removing
        // while looping with for-each would throw.
        List<EMConversation> list = super.loadConversationList();
        for (Iterator<EMConversation> it = list.iterator(); it.hasNext(); ) {
            if (it.next().getType() != EMConversation.EMConversationType.Chat) {
                it.remove();
            }
        }
        return list;
    }

    @Override
    protected void setUpView() {
        // The base setup runs first so that conversationListView exists; the listener set next
        // replaces any item click handler the base attached.
        super.setUpView();
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationListView.getItem(position);
                // 对方是最后一条消息里不是自己的那一方：自己发的取 to_，收到的取 from_
                EMMessage last = conversation.getLastMessage();
                String side = last.direct() == EMMessage.Direct.SEND ? "family_to_" : "family_from_";
                if (closeDialogListener != null) {
                    // Missing attributes fall back to empty strings. If no listener is set, the
                    // click does nothing.
                    closeDialogListener.onCloseDialogListener(conversation.conversationId(),
                            last.getStringAttribute(side + "name", ""), conversation.conversationId(),
                            last.getStringAttribute(side + "id", ""), last.getStringAttribute(side + "icon", ""), null);
                }
            }
        });
    }

    public interface CloseDialogListener {
        /**
         * username 和 toChatId 是对方的环信 id，cId 是对方的用户 id；从会话里打开时没有礼物列表，gift 为 null
         */
        void onCloseDialogListener(String username, String chatName, String toChatId, String cId, String icon, ArrayList<GiftBean> gift);
    }
}
