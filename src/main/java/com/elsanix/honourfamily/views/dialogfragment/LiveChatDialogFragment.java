/*
 * Shows a one-to-one chat in a bottom dialog. It takes the signed-in user's ids, name and icon
 * from SPUtils and the peer's from the fragment arguments, caches names and icons under their ids,
 * and embeds an EaseLiveChatTestFragment child set up with both sides. The chat's "more" button
 * calls back into this class to open the gift picker as a child dialog. The EventBus registration
 * held from onCreate to onDestroy lets it receive gift events and tell that picker to close. Each
 * of the two newInstance factories sets up a different variant: one carries a gift list, the other
 * a chatRecord flag that reopens the recent-contacts dialog on dismiss.
 */
package com.elsanix.honourfamily.views.dialogfragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EncodeUtils;
import com.hyphenate.easeui.widget.livechat.EaseLiveChatTestFragment;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.GiftBean;
import com.elsanix.honourfamily.utils.IconUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.LiveChatEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveChatDialogFragment extends BaseBottomDialogFragment implements View.OnClickListener,
        EaseLiveChatTestFragment.BtMoreClickListener {

    private ArrayList<GiftBean> giftList;
    private TextView tv_chat_name;
    private ImageView iv_pop_close;
    /**
     * Peer's IM id from the arguments; when empty, no chat child is created and no ids are cached.
     */
    private String imId;
    private String chatName;
    private EaseLiveChatTestFragment easeLiveChatTestFragment;
    private FrameLayout fl_chat;
    /**
     * Peer's user id, used as the cache key for the peer icon.
     */
    private String gid;
    /**
     * Signed-in user's id, read from the SPUtils key "c" and used as the cache key for the user's
     * own icon.
     */
    private String uid;
    private String icon;
    private String userIcon;
    private String nickName;
    private String userImId;
    private boolean isAnchor;
    /**
     * True only when the chatRecord factory passed true; the gift factory never stores the key, so
     * getBoolean yields false.
     */
    private boolean chatRecord;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onLiveChatSendGift to receive events and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentViewResID() {
        return R.layout.fragment_dialog_live_chat;
    }

    @Override
    public void initViewAndEvent(View contentView) {
        uid = SPUtils.getString(getContext(), "c");
        userIcon = SPUtils.getString(getContext(), "headlc");
        userImId = SPUtils.getString(getContext(), "login_im_id");
        // A login_user_type of 1 takes the display name from login_realName; any other value uses
        // nickname. Both are passed through EncodeUtils.uTF8Decode.
        if (SPUtils.getInt(getContext(), "login_user_type") == 1) {
            nickName = EncodeUtils.uTF8Decode(SPUtils.getString(getContext(), "login_realName"));
        } else {

            nickName = EncodeUtils.uTF8Decode(SPUtils.getString(getContext(), "nickname"));
        }
        // getArguments() must be non-null here, so the fragment has to be built through one of the
        // newInstance factories.
        imId = getArguments().getString("live_chat_imid");
        chatName = EncodeUtils.uTF8Decode(getArguments().getString("live_chat_nickname"));
        isAnchor = getArguments().getBoolean("is_anchor");
        gid = getArguments().getString("family_to_id");
        icon = getArguments().getString("family_to_icon");
        chatRecord = getArguments().getBoolean("chatRecord");

        // Both icons go through IconUtils.getPicUrl before they are cached and handed to the chat
        // fragment, so both sides get the same form.
        userIcon = IconUtils.getPicUrl(getContext(), userIcon);
        icon = IconUtils.getPicUrl(getContext(), icon);
        // This is null when built by the non-gift newInstance, and the "more" button then opens no
        // gift picker.
        giftList = (ArrayList<GiftBean>) getArguments().getSerializable("gift_list");

        tv_chat_name = contentView.findViewById(R.id.tv_chat_name);
        iv_pop_close = contentView.findViewById(R.id.iv_pop_close);
        fl_chat = contentView.findViewById(R.id.fl_chat);
        if (!TextUtils.isEmpty(chatName)) {
            tv_chat_name.setText(chatName);
        }
        // The cache is written and the chat child is added only when there is a peer IM id;
        // otherwise a toast is shown and fl_chat stays empty.
        if (!TextUtils.isEmpty(imId)) {
            initCacheSingChat();
            easeLiveChatTestFragment = new EaseLiveChatTestFragment();
            Bundle args = new Bundle();
            args.putInt("chatType", 1);
            args.putString("userId", imId);

            // Keys starting with "family_to" describe the peer, and those starting with
            // "family_from" describe the signed-in user.
            args.putBoolean("is_anchor", isAnchor);
            args.putString("family_to_id", gid);
            args.putString("family_to_name", chatName);
            args.putString("family_to_icon", icon);
            args.putString("family_from_id", uid);
            args.putString("family_from_name", nickName);
            args.putString("family_from_icon", userIcon);
            easeLiveChatTestFragment.setArguments(args);


            // The child is added to this dialog's own child manager inside fl_chat, so it is
            // removed with the dialog.
            getChildFragmentManager().beginTransaction().add(R.id.fl_chat, easeLiveChatTestFragment).commit();
        } else {
            ToastUtils.showToast("环信id为空");
        }
        // The null check covers the empty-imId branch, which creates no chat fragment.
        if (easeLiveChatTestFragment != null) {
            easeLiveChatTestFragment.setBtMoreClickListener(this);
        }
        iv_pop_close.setOnClickListener(this);
    }

    //显示礼物界面礼物使用这个NewInstance
    public static LiveChatDialogFragment newInstance(String imId, String nickname, boolean isAnchor, String userId, String userIcon, ArrayList<GiftBean> list) {
        // The gift list is stored as Serializable, so it must be an ArrayList; chatRecord is not
        // stored, so a chat opened this way never reopens recent contacts.
        Bundle args = new Bundle();
        args.putString("live_chat_imid", imId);
        args.putString("live_chat_nickname", nickname);
        args.putSerializable("gift_list", list);
        args.putBoolean("is_anchor", isAnchor);
        args.putString("family_to_id", userId);
        args.putString("family_to_icon", userIcon);
        LiveChatDialogFragment fragment = new LiveChatDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //不显示礼物界面使用这个
    public static LiveChatDialogFragment newInstance(String imId, String nickname, boolean isAnchor, String userId, String userIcon, boolean chatRecord) {
        // Only this factory can set chatRecord, which onDismiss reads to decide whether to return
        // to the recent-contacts list.
        Bundle args = new Bundle();
        args.putString("live_chat_imid", imId);
        args.putString("live_chat_nickname", nickname);

        args.putBoolean("is_anchor", isAnchor);
        args.putString("family_to_id", userId);
        args.putString("family_to_icon", userIcon);

        args.putBoolean("chatRecord", chatRecord);
        LiveChatDialogFragment fragment = new LiveChatDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pop_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // After the chat closes, a recent-contacts dialog is shown on this fragment's manager, but
        // only for a chatRecord chat and only when the instance from
        // RecentContacterDialogFragment.newInstance() reports it is not visible.
        if (!RecentContacterDialogFragment.newInstance().isVisible() && chatRecord==true) {
            RecentContacterDialogFragment.newInstance().show(getFragmentManager());
        }


    }

    /**
     * Opened as a child so the gift picker belongs to this dialog's fragment manager. A chat
     * opened without gifts has none to pick.
     */
    @Override
    public void onMoreClickListener(Button buttonMore) {
        if (giftList != null) {
            LiveChatGiftDialogFragment.newInstance(giftList).show(getChildFragmentManager());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveChatSendGift(LiveChatEvent<String> event) {
        // On a gift event it posts the close string that LiveChatGiftDialogFragment.onMessageEvent
        // matches to dismiss itself, then only logs the payload.
        if (event.getEventType() == LiveChatEvent.EVENT_TYPE_LIVE_CHAT_GIFT) {
            EventBus.getDefault().post("constant_event_close_live_gift_dialog_fragment");
            String concat = event.getData();
            Log.d("TAG", concat);
        }
    }

    /**
     * Writes four id-to-value pairs through SPUtils: peer IM id to peer name, peer user id to peer
     * icon, own IM id to own name, and own user id to own icon. In both branches each key ends up
     * holding the new value, because the empty write is replaced straight away.
     */
    private void initCacheSingChat() {
        if (SPUtils.getString(getContext(), imId) != null) {
            SPUtils.put(getContext(), imId, "");
            SPUtils.put(getContext(), imId, chatName);
        } else {
            SPUtils.put(getContext(), imId, chatName);
        }
        if (SPUtils.getString(getContext(), gid) != null) {
            SPUtils.put(getContext(), gid, "");
            SPUtils.put(getContext(), gid, icon);
        } else {
            SPUtils.put(getContext(), gid, icon);
        }
        if (SPUtils.getString(getContext(), userImId) != null) {
            SPUtils.put(getContext(), userImId, "");
            SPUtils.put(getContext(), userImId, nickName);
        } else {
            SPUtils.put(getContext(), userImId, nickName);
        }
        if (SPUtils.getString(getContext(), uid) != null) {
            SPUtils.put(getContext(), uid, "");
            SPUtils.put(getContext(), uid, userIcon);
        } else {
            SPUtils.put(getContext(), uid, userIcon);
        }

    }
}
