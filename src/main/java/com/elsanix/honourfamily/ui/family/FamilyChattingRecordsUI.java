/*
 * Lists past chat conversations inside ConversationListFragment and shows a "无聊天记录" notice when
 * there are none. setControlBasis adds the fragment and registers for bus events. prepareData then
 * asks the same fragment for its conversation list to choose between the notice and the list. A
 * "receive_mes" string event refreshes the list, and a FamilyGroupLeaveChatEvent of type
 * FAMILY_GROUP_LEAVE_CHAT closes the screen.
 */
package com.elsanix.honourfamily.ui.family;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.family.fragment.ConversationListFragment;
import com.elsanix.honourfamily.utils.eventbus.FamilyGroupLeaveChatEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天记录列表
 */
@ContentView(R.layout.ui_family_chatting_records)
public class FamilyChattingRecordsUI extends BaseUI implements View.OnClickListener {

    @ViewInject(R.id.iv_back)
    ImageView ivBack;

    @ViewInject(R.id.fl_chat_conversation)
    FrameLayout flChatConversation;

    @ViewInject(R.id.ll_common_message)
    LinearLayout ll_common_message;

    @ViewInject(R.id.message_info)
    TextView messageInfo;

    private ConversationListFragment conversationListFragment;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        EventBus.getDefault().register(this);
        conversationListFragment = new ConversationListFragment();
        // commit runs asynchronously, so the fragment exists as an object here but is attached to
        // fl_chat_conversation later.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_chat_conversation, conversationListFragment).commit();
        ivBack.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLevaeChat(FamilyGroupLeaveChatEvent<String> event) {
        switch (event.getEventType()) {
            case FamilyGroupLeaveChatEvent.FAMILY_GROUP_LEAVE_CHAT:
                // The fragment is created in setControlBasis, so this check fails only for an
                // event that arrives before that.
                if (conversationListFragment != null) {
                    finish();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUnreadMsgCount(String event) {
        switch (event) {
            case "receive_mes":
                // This handler depends on setControlBasis having created the fragment already.
                conversationListFragment.refresh();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void prepareData() {
        // loadConversationList is called on the fragment directly. An empty list shows the notice,
        // and any entries hide it.
        List<EMConversation> emConversations = conversationListFragment.loadConversationList();
        if (emConversations.isEmpty()) {
            messageInfo.setText("无聊天记录");
            ll_common_message.setVisibility(View.VISIBLE);
        } else {
            ll_common_message.setVisibility(View.GONE);
        }
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, FamilyChattingRecordsUI.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The switch tests the back icon's id rather than v, so every click routed to this
        // listener finishes the screen. Only ivBack is registered.
        switch (R.id.iv_back) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
