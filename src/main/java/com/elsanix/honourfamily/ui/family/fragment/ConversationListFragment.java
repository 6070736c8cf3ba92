/*
 * Extends the EaseUI conversation list with a network-error banner, a row click that opens
 * FamilyChatUI, and summary text for red-packet messages. On click, the chat name, id and icon are
 * read from custom attributes of the conversation's last message and put into the Intent. If any
 * attribute is missing, a fallback opens the chat with only the chat type and conversation id.
 * When the connection drops, the banner text depends on whether the device has a network.
 */
package com.elsanix.honourfamily.ui.family.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.utils.SPUtils;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.NetUtils;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.family.FamilyChatUI;

public class ConversationListFragment extends EaseConversationListFragment  {

    /**
     * Set in initView from the inflated banner, and written by onConnectionDisconnected.
     */
    private TextView errorText;
    /**
     * Reused across clicks and filled only for one-to-one chats.
     */
    String chatName = "";
    String chatId = "";
    String chatIcon = "";

    @Override
    protected void initView() {
        super.initView();
        View errorView = View.inflate(getActivity(),R.layout.em_chat_neterror_item,null);
        // The banner goes into the container supplied by the base class.
        errorItemContainer.addView(errorView);
        errorText = (TextView) errorView.findViewById(R.id.tv_connect_errormsg);

    }

    @Override
    protected void setUpView() {
        super.setUpView();
        registerForContextMenu(conversationListView);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationListView.getItem(position);
                String username = conversation.conversationId();
                // The current user id, stored under the key "c". It is compared with the sender id
                // to tell which side of a private chat is the peer.
                String uid = SPUtils.getString(getContext(),"c");
                Intent intent;
                try {
                    // getStringAttribute without a default throws HyphenateException when the
                    // attribute is absent, so any one missing attribute jumps to the catch block.
                    String family_to_id = conversation.getLastMessage().getStringAttribute("family_to_id");
                    String family_to_name = conversation.getLastMessage().getStringAttribute("family_to_name");
                    String family_to_icon = conversation.getLastMessage().getStringAttribute("family_to_icon");
                    String family_from_id = conversation.getLastMessage().getStringAttribute("family_from_id");
                    String family_from_name = conversation.getLastMessage().getStringAttribute("family_from_name");
                    String family_from_icon = conversation.getLastMessage().getStringAttribute("family_from_icon");
                    Log.d("TAG","family_from_icon :" + family_from_icon);
                    String chat_type = conversation.getLastMessage().getStringAttribute("family_chat_type");
                    // A conversation whose id is the logged-in user only shows a toast.
                    if (username.equals(EMClient.getInstance().getCurrentUser()))
                        Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                    else {
                        // start chat acitivity
                        intent = new Intent(getActivity(), FamilyChatUI.class);
                        // The chatType values used here are 1 for one-to-one, 2 for group and 3
                        // for chat room.
                        if (conversation.isGroup()) {
                            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                                // it's chat room
                                intent.putExtra("chatType", 3);
                            } else {
                                // For groups, the shown name comes from the local group record
                                // instead of the message attribute.
                                family_to_name = EMClient.getInstance().groupManager().getGroup(username).getGroupName();
                                intent.putExtra("chatType", 2);
                                intent.putExtra("chatName", family_to_name);
                                intent.putExtra("gid", family_to_id);
                                intent.putExtra("icon", family_to_icon);
                                intent.putExtra("family_chat_type", chat_type);
                            }

                        }else if (conversation.getType() == EMConversation.EMConversationType.Chat){
                            // The side that is not the current user is the peer. With uid A, from
                            // A and to B, the chat opens as B; with from B and to A, it also opens
                            // as B.
                            if (uid.equals(family_from_id)){
                                chatName = family_to_name;
                                chatId = family_to_id;
                                chatIcon = family_to_icon;
                            }else {
                                chatName = family_from_name;
                                chatId = family_from_id;
                                chatIcon = family_from_icon;
                            }
                            intent.putExtra("family_chat_type","private_chat");
                            intent.putExtra("chatName", chatName);
                            intent.putExtra("gid", chatId);
                            intent.putExtra("icon", chatIcon);
                            intent.putExtra("chatType", 1);
                        }

                        intent.putExtra("userId", username);
                        startActivity(intent);
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    // In the fallback, only the chat type and a fixed family_chat_type are passed,
                    // with no name, gid or icon.
                    intent = new Intent(getActivity(), FamilyChatUI.class);
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            // it's chat room
                            intent.putExtra("chatType", 3);
                        } else {
                            intent.putExtra("chatType", 2);
                            intent.putExtra("family_chat_type","group_normal_chat");
                        }
                    }else if (conversation.getType() == EMConversation.EMConversationType.Chat){
                        intent.putExtra("chatType", 1);
                        intent.putExtra("family_chat_type","private_chat");
                    }
                    intent.putExtra("userId", username);
                    startActivity(intent);
                }

            }
        });
        conversationListView.setConversationListHelper(new EaseConversationList.EaseConversationListHelper() {
            @Override
            public String onSetItemSecondaryText(EMMessage lastMessage) {
                String digest = null;
                // Only opened red-packet messages get custom text; for any other message this
                // returns null.
                boolean isOpenPacket = lastMessage.getBooleanAttribute("is_open_money_msg",
                        false);
                if (isOpenPacket) {
                    String sendNick = lastMessage.getStringAttribute("money_sender", "");
                    String receiveNick = lastMessage.getStringAttribute(
                            "money_receiver", "");
                    // For a received message, the text names the receiver nick. For a sent one, a
                    // plain message is used when the sender and receiver nicks match; otherwise
                    // the text names the sender.
                    if (lastMessage.direct() == EMMessage.Direct.RECEIVE) {
                        digest = String.format(
                                getResources().getString(R.string.msg_someone_take_red_packet), receiveNick);
                    } else {
                        if (sendNick.equals(receiveNick)) {
                            digest = getResources().getString(R.string.msg_take_red_packet);
                        } else {
                            digest = String.format(
                                    getResources().getString(R.string.msg_take_someone_red_packet), sendNick);
                        }
                    }

                }

                return digest;
            }
        });
        super.setUpView();
    }

    /**
     * Rebuilds the list by repeating the setup, which also reinstalls the click listener and the
     * helper.
     */
    public void refreshUI() {
        setUpView();
    }

    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        // If a network is present, the chat server is unreachable; otherwise the device is
        // offline.
        if (NetUtils.hasNetwork(getActivity())){
            errorText.setText(R.string.can_not_connect_chat_server_connection);
        } else {
            errorText.setText(R.string.the_current_network);
        }
    }

}
