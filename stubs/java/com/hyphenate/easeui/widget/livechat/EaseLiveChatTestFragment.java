// Stand-in for this app's EaseUI EaseLiveChatTestFragment: the private chat opened from a live room.
package com.hyphenate.easeui.widget.livechat;

import android.widget.Button;

import com.hyphenate.easeui.ui.EaseChatFragment;

public class EaseLiveChatTestFragment extends EaseChatFragment {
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
