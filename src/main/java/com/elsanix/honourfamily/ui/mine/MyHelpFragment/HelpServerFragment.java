/*
 * Opens a customer-service chat by embedding an EaseKefuChatFragment in the fl_help_server
 * container. initViewsAndEvents reads the user's id, avatar, nickname and IM id, then seeds
 * preferences with display names and icons for both chat sides through initCacheSingChat. It then
 * passes the service account and the user's details to the child fragment as arguments before
 * adding it. The chat's more button shows a toast with the service phone text from resources.
 */
package com.elsanix.honourfamily.ui.mine.MyHelpFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.hyphenate.easeui.kefu.EaseKefuChatFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

public class HelpServerFragment extends BaseLazyFragment {
    /**
     * Name stored in preferences under the service account's IM id.
     */
    private String chatName = "客服";
    private EaseKefuChatFragment easeKefuChatFragment;
    @ViewInject(R.id.fl_help_server)
    FrameLayout flHelpServer;
    private String nickName;
    private String userIcon;
    private String uid;
    /**
     * Used only as a preference key, paired with the empty icon value in initCacheSingChat.
     */
    private String gid = "-1";
    private String icon = "";
    private String userImId;
    /**
     * IM account of the service side; sent as the chat's userId and used as the preference key for
     * chatName.
     */
    private String imId = "honour_1495769102";

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The values read here feed both initCacheSingChat and the argument bundle, so they have
        // to be loaded before either of them.
        uid = MyApplication.getInstance().getC();
        userIcon = SPUtils.getString(getContext(), "headlc");
        nickName = SPUtils.getString(getContext(), "nickname");
        userImId = SPUtils.getString(getContext(), "login_im_id");

        //没有用上
        SPUtils.getString(getContext(), "serverTel");
        easeKefuChatFragment = new EaseKefuChatFragment();
        initCacheSingChat();

        Bundle arg = new Bundle();
        // Chat type 1 with is_anchor false; the family_to_* keys describe the service side and the
        // family_from_* keys describe the current user.
        arg.putInt("chatType", 1);
        arg.putString("userId", imId);
        arg.putBoolean("is_anchor", false);
        arg.putString("family_to_id", "honour_1495769102");
        arg.putString("family_to_name", "客服");
        arg.putString("family_to_icon", "");
        //用户的信息
        arg.putString("family_from_id", uid);
        arg.putString("family_from_name", nickName);
        arg.putString("family_from_icon", userIcon);

        easeKefuChatFragment.setArguments(arg);

        // Added to this fragment's child manager, so the chat sits in fl_help_server and follows
        // this fragment's lifecycle.
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.fl_help_server, easeKefuChatFragment)
                .commit();

        // Pressing more only shows the service phone string from resources.
        easeKefuChatFragment.setBtMoreClickListener(new EaseKefuChatFragment.BtMoreClickListener() {
            @Override
            public void onMoreClickListener(Button buttonMore) {
                ToastUtils.showToast(getResources().getString(R.string.mine_tel));
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.help_server;
    }

    public static HelpServerFragment newInstance() {
        Bundle args = new Bundle();

        HelpServerFragment fragment = new HelpServerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes four preference entries keyed by ids: the service IM id maps to chatName, gid to the
     * empty icon, the user's IM id to the nickname and the user's id to the avatar. In each block,
     * both branches leave the key holding the new value, whatever was stored before.
     */
    private void initCacheSingChat() {
//客服的信息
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
//用户信息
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
