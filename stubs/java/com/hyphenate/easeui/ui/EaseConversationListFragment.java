// Stand-in for EaseUI's EaseConversationListFragment: the logged-in user's conversations, newest first, with a row for connection errors.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsanix.honourfamily.R;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseConversationList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseConversationListFragment extends Fragment {
    protected ViewGroup errorItemContainer;
    protected EaseConversationList conversationListView;

    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            // EaseUI calls an overridable onConnectionConnected hook here. This stub hides the
            // error row directly, so subclasses cannot change what happens on reconnect.
            errorItemContainer.setVisibility(View.GONE);
        }

        @Override
        public void onDisconnected(int error) {
            onConnectionDisconnected();
        }
    };

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refresh();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
        EMClient.getInstance().addConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EMClient.getInstance().removeConnectionListener(connectionListener);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    protected void initView() {
        errorItemContainer = getView().findViewById(R.id.ease_fl_error_item);
        conversationListView = getView().findViewById(R.id.ease_list);
    }

    /**
     * Fills the list; safe to call again.
     */
    protected void setUpView() {
        conversationListView.init(loadConversationList());
    }

    /**
     * Shows the error row; subclasses set its text.
     */
    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads the list (main thread); does nothing before the view exists.
     */
    public void refresh() {
        // This stub reloads at once on the calling thread, so callers must already be on the main
        // thread. EaseUI's fragment instead posts the refresh to a Handler.
        if (conversationListView != null) {
            conversationListView.init(loadConversationList());
        }
    }

    /**
     * The conversations that have messages, newest last message first. Needs no view.
     */
    public List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                return Long.compare(rhs.getLastMessage().getMsgTime(), lhs.getLastMessage().getMsgTime());
            }
        });
        return list;
    }
}
