// Stand-in for EaseUI's EaseChatFragment: a text chat with one user, group or room (message list, input, send and "more" buttons).
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elsanix.honourfamily.R;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Arguments: chatType (EaseConstant.CHATTYPE_*), userId (the peer's IM id, or the group or room
 * id), family_chat_type and the family_to_* / family_from_* ids, names and icons, which each sent
 * message carries as attributes.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {
    private static final String[] FAMILY_KEYS = {"family_to_id", "family_to_name", "family_to_icon",
            "family_from_id", "family_from_name", "family_from_icon"};

    protected int chatType;
    protected String toChatUsername;
    private final List<EMMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private ListView listView;
    private EditText etMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        chatType = getArguments().getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        toChatUsername = getArguments().getString(EaseConstant.EXTRA_USER_ID);
        View view = getView();
        listView = view.findViewById(R.id.ease_lv_messages);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMessageClick(messages.get(position));
            }
        });
        etMessage = view.findViewById(R.id.ease_et_message);
        view.findViewById(R.id.ease_bt_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etMessage.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    sendTextMessage(text);
                    etMessage.setText("");
                }
            }
        });
        view.findViewById(R.id.ease_bt_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick((Button) v);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        refreshMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    /**
     * The "more" button was pressed.
     */
    protected void onMoreClick(Button buttonMore) {
    }

    /**
     * A message row was tapped.
     */
    protected void onMessageClick(EMMessage message) {
    }

    protected void sendTextMessage(String text) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(text));
        sendMessage(message);
    }

    /**
     * Addresses the message to this chat, adds the family attributes, sends it and shows it.
     */
    protected void sendMessage(EMMessage message) {
        message.setChatType(chatType == EaseConstant.CHATTYPE_SINGLE ? EMMessage.ChatType.Chat
                : chatType == EaseConstant.CHATTYPE_GROUP ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.ChatRoom);
        message.setTo(toChatUsername);
        for (String key : FAMILY_KEYS) {
            String value = getArguments().getString(key);
            message.setAttribute(key, value == null ? "" : value);
        }
        String familyChatType = getArguments().getString("family_chat_type");
        if (familyChatType == null) {
            familyChatType = chatType == EaseConstant.CHATTYPE_SINGLE ? "private_chat" : "group_normal_chat";
        }
        message.setAttribute("family_chat_type", familyChatType);
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshMessages();
    }

    private void refreshMessages() {
        messages.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            conversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    /**
     * The stub's EMChatManager posts this call to the main thread, so the views are refreshed
     * directly, whereas the SDK calls message listeners on a worker thread.
     */
    @Override
    public void onMessageReceived(List<EMMessage> list) {
        for (EMMessage message : list) {
            if (toChatUsername.equals(message.conversationId())) {
                refreshMessages();
                return;
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
    }

    @Override
    public void onMessageRead(List<EMMessage> list) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    /**
     * Rows show only text bodies and an empty text for others, unlike EaseUI's message list, which
     * also draws images, voice, files and more.
     */
    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_message, parent, false);
            }
            EMMessage message = messages.get(position);
            // The sender's name: from the message, else the app's name cache keyed by IM id.
            String name = message.getStringAttribute("family_from_name", "");
            if (TextUtils.isEmpty(name)) {
                name = SPUtils.getString(getContext(), message.getFrom());
            }
            if (TextUtils.isEmpty(name)) {
                name = message.getFrom();
            }
            ((LinearLayout) convertView).setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
            ((TextView) convertView.findViewById(R.id.ease_tv_from)).setText(name);
            ((TextView) convertView.findViewById(R.id.ease_tv_content)).setText(
                    message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "");
            return convertView;
        }
    }
}
