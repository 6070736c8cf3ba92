/*
 * Chat screen for three kinds of conversation, chosen by the "family_chat_type" extra:
 * "private_chat", "group_public_chat", and any other value, which is handled as a group chat.
 * setControlBasis reads the stored login data and the intent extras and prepares the name and
 * avatar caches. It then makes sure the chat client is logged in before adding ChatFragment into
 * fl_chat. For group chats, FamilyChatP returns the group through getGroupMes, which renames the
 * chat-server group and fills the shared member list used for red packets. The static
 * activityInstance and userBeanList are reset only by the newest page, and leaving the page posts
 * "family_finish_chat" so other screens can refresh.
 */
package com.elsanix.honourfamily.ui.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.redpacket.utils.RedPacketUtil;
import com.easemob.redpacketsdk.bean.RPUserBean;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EncodeUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EasyUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyGetGroupByGidBean;
import com.elsanix.honourfamily.chat.HonourFamilyHelper;
import com.elsanix.honourfamily.presenter.family.FamilyChatP;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.ui.family.fragment.ChatFragment;
import com.elsanix.honourfamily.utils.IconUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.familyDownload.UploadFileManager;
import com.elsanix.honourfamily.views.dialogfragment.family.ExitGroupFragmentDialog;
import com.elsanix.honourfamily.views.dialogfragment.family.ExitGroupORDeleteFriendDialog;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家族群聊天界面
 */
@ContentView(R.layout.ui_family_chat)
public class FamilyChatUI extends BaseUI implements View.OnClickListener, FamilyChatP.ChatView, ChatFragment.ChatSendAndGetRedPacketListener {

    private static final String TAG = "FamilyChatUI";
    /**
     * Extra key for the chat title. initData passes the value through uTF8Decode when it reads it.
     */
    public static final String CHAT_NAME = "chatName";
    @ViewInject(R.id.fl_chat)
    FrameLayout fl_chat;
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.iv_more)
    ImageView ivMore;
    //会话id
    private String toChatUsername;
    private ChatFragment chatFragment;
    private String gid;
    private String groupName;
    /**
     * Selects private or group behaviour in initChatMes, initEaseChat and onClick. It is compared
     * against the exact strings that callers pass to toActivity.
     */
    private String chat_type;
    /**
     * Set when the screen is built and cleared in that same page's onDestroy, so it is the newest
     * chat page, or null once that page is gone.
     */
    public static FamilyChatUI activityInstance;
    // 红包发送方的id和昵称
    private String uid;
    private String nickName;
    private String icon;
    private String userImId;
    private String userIcon;
    private String imPwd;

    private FamilyChatP familyChatP;
    /**
     * Static, so it outlives a single page. cacheUserInfo refills it, and onDestroy of the newest
     * page empties it.
     */
    public static ArrayList<RPUserBean> userBeanList = new ArrayList<>();

    @Override
    protected void back() {
        EventBus.getDefault().post("family_finish_chat");
        finish();
    }

    @Override
    protected void setControlBasis() {
        EventBus.getDefault().register(this);
        familyChatP = new FamilyChatP(this);
        // initData must run first, because initChatMes and isEaseChatLogin read the chat_type, gid
        // and stored chat credentials that it loads.
        initData();
        initChatMes();
        isEaseChatLogin();
        ivMore.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        activityInstance = FamilyChatUI.this;

    }

    private void initData() {
        // uid is the sender id passed to the fragment and the presenter, and initCacheSingChat
        // also uses it as a cache key.
        uid = MyApplication.getInstance().getC();
        userImId = EncodeUtils.uTF8Decode(SPUtils.getString(this, "login_im_id"));
        imPwd = SPUtils.getString(this, "login_im_pwd");
        int userType = SPUtils.getInt(this, "login_user_type");
        // User type 1 uses the stored real name as the sender name; every other type uses the
        // stored nickname.
        if (userType == 1) {
            nickName = EncodeUtils.uTF8Decode(SPUtils.getString(this, "login_realName"));
        } else {
            nickName = EncodeUtils.uTF8Decode(SPUtils.getString(this, "nickname"));
        }
        userIcon = SPUtils.getString(this, "headlc");
        chat_type = getIntent().getStringExtra("family_chat_type");
        Log.d("TAG", "chat_type" + chat_type);
        gid = getIntent().getStringExtra("gid");
        icon = getIntent().getStringExtra("icon");
        // Both values come from the extras that toActivity puts. userId is the id of the chat
        // target.
        groupName = EncodeUtils.uTF8Decode(getIntent().getExtras().getString(CHAT_NAME));
        toChatUsername = getIntent().getExtras().getString("userId");
        Log.d(TAG, "toChatUsername" + toChatUsername);
        tvTitle.setText(groupName);
        //处理头像Url
        icon = IconUtils.getPicUrl(this, IconUtils.getPicUrl(this, icon));
        userIcon = IconUtils.getPicUrl(this, IconUtils.getPicUrl(this, userIcon));
        //当前文件上传到哪个群组聊天中
        String uplaodGroupId = SPUtils.getString(getApplicationContext(), "upload_file");
        // Any stored group id other than this page's gid stops the upload manager and clears the
        // key. An upload therefore continues only while the user reopens the same group's chat.
        if (uplaodGroupId != null && !uplaodGroupId.equals(gid)) {
            //销毁上传服务
            UploadFileManager.instance(getApplicationContext()).destroy();
            SPUtils.put(getApplicationContext(), "upload_file", "");
            Log.d(TAG, "销毁服务");
        } else {
            Log.d(TAG, "继续上传");
        }
    }

    /**
     * 判断环信是否登录
     */
    private void isEaseChatLogin() {
        // If the client is already logged in, the fragment is added at once; otherwise it is added
        // only after a successful login.
        if (HonourFamilyHelper.getInstance().isLoggedIn()) {
            initEaseChat();
        } else {
            // With no stored chat id or password, no login is tried and the page stays without a
            // chat fragment.
            if (!TextUtils.isEmpty(userImId) && !TextUtils.isEmpty(imPwd)) {
                EMClient.getInstance().login(userImId, imPwd, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        // Groups and conversations are loaded into memory before the fragment is
                        // added, so the fragment can find its conversation.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        EMClient.getInstance().pushManager().updatePushNickname(MyApplication.currentUserNick.trim());
                        HonourFamilyHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();
                        // The chat client answers on its own thread, so the fragment is added on
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                initEaseChat();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Errors also arrive off the UI thread, so the toast is posted back to it.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * 初始化环信聊天界面
     */
    private void initEaseChat() {
        chatFragment = new ChatFragment();
        //传入参数
        Bundle args = new Bundle();
        // Private chats get chat type 1 and all other chats get 2. Every other argument is the
        // same in both branches.
        if ("private_chat".equals(chat_type)) {
            args.putInt("chatType", 1);
            args.putString("userId", toChatUsername);//聊天对象的环信id
            args.putString("family_chat_type", chat_type);//聊天类型
        } else {
            args.putInt("chatType", 2);
            args.putString("userId", toChatUsername);//聊天对象的环信id
            args.putString("family_chat_type", chat_type);//聊天类型
        }
        args.putString("family_to_id", gid);//环信聊天对象id或账号id或uid
        args.putString("family_to_name", groupName);// 聊天对象的昵称
        args.putString("family_from_id", uid);//聊天的发送方ID或uid
        args.putString("family_from_name", nickName);//聊天的发送方昵称
        args.putString("family_to_icon", icon);//聊天对象头像
        args.putString("family_from_icon", userIcon);//聊天的发送方头像
        chatFragment.setArguments(args);
        // The login can finish after the screen saved its state, so that state may be lost.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_chat, chatFragment).commitAllowingStateLoss();
        // The listener is set after the commit, which runs asynchronously, so it is already in
        // place before the fragment can send anything.
        chatFragment.setChatSendAndGetRedPacketListener(this);
    }

    /**
     * 初始化聊天相关信息
     */
    private void initChatMes() {
        // Private chats hide the more button and only cache names and icons. Group chats fetch the
        // group, and the reply arrives in getGroupMes.
        if ("private_chat".equals(chat_type)) {
            ivMore.setVisibility(View.GONE);
            initCacheSingChat();
        } else {
            familyChatP.getFamilyGroupByGid(gid);
        }
    }

    /**
     * 退出设置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitGroupSetting(String event) {
        switch (event) {
            case "exit_group_setting":
                // Takes the name from the chat client's copy of the group whose id is
                // toChatUsername, then decodes it for the title.
                String groupsName = EMClient.getInstance().groupManager().getGroup(toChatUsername).getGroupName();
                tvTitle.setText(EncodeUtils.uTF8Decode(groupsName));
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // For the same chat target, the default handling keeps this page. For a different target,
        // this page finishes and a new one starts with the new extras.
        if (toChatUsername.equals(username))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first. This page then finishes itself only when it is
        // the only activity in its task.
        if (chatFragment != null) {
            chatFragment.onBackPressed();
        }
        if (EasyUtils.isSingleActivity(this)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, so screens such as FamilyApplyForGroupUI fetch their group data
        // again.
        EventBus.getDefault().post("family_finish_chat");
        EventBus.getDefault().unregister(this);
        // A page destroyed after a newer chat page started leaves that page's members and instance
        // alone.
        if (activityInstance == this) {
            if (!userBeanList.isEmpty()) {
                userBeanList.clear();
            }
            RedPacketUtil.clearUserBean();
            activityInstance = null;
        }
    }

    @Override
    protected void prepareData() {

    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                EventBus.getDefault().post("family_finish_chat");
                finish();
                break;
            case R.id.iv_more:
                // Public groups open a dialog whose confirm leads to exitGroupListener, and normal
                // groups open the group settings screen. Private chats never reach this because
                // initChatMes hides the button.
                if (chat_type.equals("group_public_chat")) {
                    //退群或删除好友
                    ExitGroupORDeleteFriendDialog exitGroupORDeleteFriendDialog = new ExitGroupORDeleteFriendDialog("group_public_chat");
                    exitGroupORDeleteFriendDialog.show(getSupportFragmentManager(), "ExitGroupORDeleteFriendDialog");
                    exitGroupORDeleteFriendDialog.setConfirmExitGroupListener(new ExitGroupORDeleteFriendDialog.ConfirmExitGroupListener() {
                        @Override
                        public void onConfirmExitGroupListener() {
                            exitGroupListener();
                        }
                    });

                } else if (chat_type.equals("group_normal_chat")) {
                    FamilyGroupSettingUI.toActivity(getBaseContext(), "group_chat", gid);
                }
                break;
        }
    }

    /**
     * 退出群组监听
     */
    private void exitGroupListener() {
        ExitGroupFragmentDialog exitGroupFragmentDialog = new ExitGroupFragmentDialog("是否退出群组?");
        exitGroupFragmentDialog.show(getSupportFragmentManager());
        exitGroupFragmentDialog.setConfirmExitGroupListener(new ExitGroupFragmentDialog.ConfirmExitGroupListener() {
            @Override
            public void onConfirmExitGroupListener() {
                // Sends action "2" with the user and group ids. The page closes without waiting
                // for the reply.
                familyChatP.getFamilyUpdateGroups(uid, "2", gid, "", "", "", "");
                finish();
            }
        });
    }

    /**
     * 家族群聊天 公共群、私人群
     *
     * @param context
     * @param type    公共群、私人群
     * @param chatID  群环信id或账号id
     */
    public static void toActivity(Context context, String type, String chatID, String chatName, String gid, String avatar) {
        // chatID is stored as "userId", the chat target that the fragment opens, and gid is kept
        // separately for server requests.
        Intent intent = new Intent(context, FamilyChatUI.class);
        intent.putExtra("family_chat_type", type);
        intent.putExtra(CHAT_NAME, chatName);
        intent.putExtra("icon", avatar);
        intent.putExtra("gid", gid);
        intent.putExtra("userId", chatID);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    @Override
    public void updateGroups(String result) {
        // Called with the presenter's reply to a group update. Other screens are told to refresh
        // before this one closes.
        EventBus.getDefault().post("family_finish_chat");
        finish();
    }

    @Override
    public void getGroupMes(FamilyGetGroupByGidBean familyGetGroupByGidBeenList) {
        // The steps run in order: rename the chat-server group, rebuild the member caches, then
        // set CHAT_MES so that later visits blank the old entries first.
        List<FamilyGetGroupByGidBean.MemberBean> member = familyGetGroupByGidBeenList.getMember();
        changeGroupName(toChatUsername, familyGetGroupByGidBeenList.getName());
        boolean chat_mes = SPUtils.getBoolean(this, "CHAT_MES");
        // When CHAT_MES is already set, each member's nickname entry (keyed by chat id) and icon
        // entry (keyed by uid) is blanked before cacheUserInfo writes them again. Both branches
        // end in the same cacheUserInfo call.
        if (chat_mes) {
            for (int i = 0; i < member.size(); i++) {
                if (SPUtils.getString(this, String.valueOf(member.get(i).getImId())) != null) {
                    SPUtils.put(this, String.valueOf(member.get(i).getImId()), "");
                }
                if (SPUtils.getString(this, String.valueOf(member.get(i).getUid())) != null) {
                    SPUtils.put(this, String.valueOf(member.get(i).getUid()), "");
                }
            }
            //存储成员信息，封装成一个ArrayList<RPUserBean>列表
            cacheUserInfo(member);
        } else {
            //存储成员信息，封装成一个ArrayList<RPUserBean>列表
            cacheUserInfo(member);
        }
        SPUtils.put(this, "CHAT_MES", true);
    }

    private void changeGroupName(final String im_id, final String name) {
        // The rename runs on its own thread because changeGroupName is a synchronous chat-client
        // call that can throw. A failure is only printed and logged.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMClient.getInstance().groupManager().changeGroupName(im_id, name);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e(TAG, "HyphenateException" + e.toString());
                                }
                            });
                        }
                    }
                }).start();
    }

    @Override
    public void getAndSendRedPacket(String result) {
    }

    private void cacheUserInfo(List<FamilyGetGroupByGidBean.MemberBean> member) {
        // Rebuilds the static userBeanList from scratch. Example: a group of 3 members gives 3
        // beans and 6 preference writes, a nickname under each chat id and an icon under each uid.
        if (!userBeanList.isEmpty()) {
            userBeanList.clear();
        }
        for (int i = 0; i < member.size(); i++) {
            //用于红包单个用户信息缓存
            RPUserBean userBean = new RPUserBean();
            userBean.userId = member.get(i).getImId();
            userBean.userNickname = EncodeUtils.uTF8Decode(member.get(i).getNickname());
            userBean.userAvatar = IconUtils.getPicUrl(this, IconUtils.getPicUrl(this, member.get(i).getUserIcon()));
            SPUtils.put(this, String.valueOf(member.get(i).getImId()), EncodeUtils.uTF8Decode(member.get(i).getNickname()));
            SPUtils.put(this, String.valueOf(member.get(i).getUid()), IconUtils.getPicUrl(this, IconUtils.getPicUrl(this, member.get(i).getUserIcon())));
            userBeanList.add(userBean);
        }
        // Appends rather than replaces. The newest page's onDestroy calls
        // RedPacketUtil.clearUserBean.
        RedPacketUtil.userBeanLists.addAll(userBeanList);
    }

    /**
     * Writes four entries: the peer's name under its chat id, the peer icon under gid, the user's
     * nickname under userImId and the user's icon under uid. Blanking an existing value first
     * leaves the same final value as writing it directly.
     */
    private void initCacheSingChat() {
        //用户
        if (SPUtils.getString(this, toChatUsername) != null) {
            SPUtils.put(this, toChatUsername, "");
            SPUtils.put(this, toChatUsername, groupName);
        } else {
            SPUtils.put(this, toChatUsername, groupName);
        }

        if (SPUtils.getString(this, gid) != null) {
            SPUtils.put(this, gid, "");
            SPUtils.put(this, gid, icon);
        } else {
            SPUtils.put(this, gid, icon);
        }

        if (SPUtils.getString(this, userImId) != null) {
            SPUtils.put(this, userImId, "");
            SPUtils.put(this, userImId, nickName);
        } else {
            SPUtils.put(this, userImId, nickName);
        }

        if (SPUtils.getString(this, uid) != null) {
            SPUtils.put(this, uid, "");
            SPUtils.put(this, uid, userIcon);
        } else {
            SPUtils.put(this, uid, userIcon);
        }
    }

    @Override
    public void sendRedPacketListener(String myAmount) {
        // Type "1" is used for sending and "2" for receiving, with the amount passed on exactly as
        // the fragment gives it.
        familyChatP.getAndSendRedPacket(myAmount, "1");
    }

    @Override
    public void getRedPacketListener(String myAmount) {
        familyChatP.getAndSendRedPacket(myAmount, "2");
    }

}
