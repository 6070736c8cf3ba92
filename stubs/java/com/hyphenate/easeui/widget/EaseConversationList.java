// Stand-in for EaseUI's EaseConversationList: a ListView of conversations (name, avatar, last message, time, unread count).
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elsanix.honourfamily.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.utils.EncodeUtils;
import com.hyphenate.easeui.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EaseConversationList extends ListView {
    private final List<EMConversation> conversations = new ArrayList<>();
    private final ConversationAdapter adapter = new ConversationAdapter();
    private EaseConversationListHelper conversationListHelper;

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    /**
     * Shows these conversations in place of the old ones.
     */
    public void init(List<EMConversation> conversationList) {
        conversations.clear();
        conversations.addAll(conversationList);
        adapter.notifyDataSetChanged();
    }

    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    public void setConversationListHelper(EaseConversationListHelper helper) {
        conversationListHelper = helper;
    }

    public interface EaseConversationListHelper {
        /**
         * The row's second line; null for the message's own text.
         */
        String onSetItemSecondaryText(EMMessage lastMessage);
    }

    private class ConversationAdapter extends BaseAdapter {
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_conversation, parent, false);
            }
            EMConversation conversation = conversations.get(position);
            EMMessage last = conversation.getLastMessage();
            // The peer's name and icon travel in the family_* attributes of each message.
            boolean sent = last.direct() == EMMessage.Direct.SEND;
            String name = last.getStringAttribute(sent ? "family_to_name" : "family_from_name", "");
            String icon = last.getStringAttribute(sent || conversation.isGroup() ? "family_to_icon" : "family_from_icon", "");
            if (conversation.isGroup()) {
                name = EMClient.getInstance().groupManager().getGroup(conversation.conversationId()).getGroupName();
            } else if (TextUtils.isEmpty(name)) {
                // Else the app's name cache keyed by IM id, else the profile provider.
                name = SPUtils.getString(getContext(), conversation.conversationId());
                if (TextUtils.isEmpty(name) && EaseUI.getInstance().getUserProfileProvider() != null) {
                    name = EaseUI.getInstance().getUserProfileProvider().getUser(conversation.conversationId()).getNick();
                }
            }
            String digest = conversationListHelper == null ? null : conversationListHelper.onSetItemSecondaryText(last);
            if (digest == null) {
                // When the last message is not text, this stub shows an empty second line. EaseUI
                // shows a short digest of the message type instead.
                digest = last.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) last.getBody()).getMessage() : "";
            }
            int unread = conversation.getUnreadMsgCount();

            ((TextView) convertView.findViewById(R.id.ease_tv_name)).setText(EncodeUtils.uTF8Decode(name));
            ((TextView) convertView.findViewById(R.id.ease_tv_message)).setText(digest);
            ((TextView) convertView.findViewById(R.id.ease_tv_time)).setText(timeFormat.format(new Date(last.getMsgTime())));
            TextView unreadView = convertView.findViewById(R.id.ease_tv_unread);
            unreadView.setText(String.valueOf(unread));
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            EaseImageView avatar = convertView.findViewById(R.id.ease_iv_avatar);
            avatar.setShapeType(1);
            Glide.with(getContext()).load(icon).into(avatar);
            return convertView;
        }
    }
}
