// Stand-in for this app's EaseUI EaseKefuChatFragment: the chat with customer service.
package com.hyphenate.easeui.kefu;

import android.widget.Button;

import com.hyphenate.easeui.ui.EaseChatFragment;

public class EaseKefuChatFragment extends EaseChatFragment {
    private BtMoreClickListener btMoreClickListener;

    public void setBtMoreClickListener(BtMoreClickListener btMoreClickListener) {
        this.btMoreClickListener = btMoreClickListener;
    }

    @Override
    protected void onMoreClick(Button buttonMore) {
        if (btMoreClickListener != null) {
            btMoreClickListener.onMoreClickListener(buttonMore);
        }
    }

    public interface BtMoreClickListener {
        void onMoreClickListener(Button buttonMore);
    }
}
