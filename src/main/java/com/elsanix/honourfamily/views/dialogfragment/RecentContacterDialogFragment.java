/*
 * Bottom dialog that hosts the live chat conversation list as a child fragment. When the list
 * reports a chosen conversation through CloseDialogListener, the dialog opens a
 * LiveChatDialogFragment for that contact and dismisses itself.
 */
package com.elsanix.honourfamily.views.dialogfragment;

import android.view.View;

import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.GiftBean;
import com.elsanix.honourfamily.chat.liveChat.LiveChatConversationListFragment;

import java.util.ArrayList;

/**
* 查看最近联系人聊天记录
*/
public class RecentContacterDialogFragment extends BaseBottomDialogFragment {
    @Override
    public int getContentViewResID() {
        return R.layout.dialog_fragment_recent_contacter;
    }

    @Override
    public void initViewAndEvent(View contentView) {
        LiveChatConversationListFragment liveChatConversationListFragment = new LiveChatConversationListFragment();
        getChildFragmentManager().beginTransaction().add(R.id.fl_live_chat_document, liveChatConversationListFragment).commit();
        liveChatConversationListFragment.setCloseDialogListener(new LiveChatConversationListFragment.CloseDialogListener() {
            @Override
            public void onCloseDialogListener(String username, String chatName, String toChatId, String cId, String icon, ArrayList<GiftBean> gift) {
                // toChatId and gift are not passed on. The anchor flag is always false, and the
                // final argument is true.
                LiveChatDialogFragment.newInstance(username, chatName, false, cId, icon, true).show(getFragmentManager());
                RecentContacterDialogFragment.this.dismiss();
            }
        });
    }

    public static RecentContacterDialogFragment newInstance() {
        RecentContacterDialogFragment fragment = new RecentContacterDialogFragment();
        return fragment;
    }
}
