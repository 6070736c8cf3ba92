package com.elsanix.honourfamily.ui.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elsanix.honourfamily.AppTest;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.enums.EnumTAB;
import com.elsanix.honourfamily.ui.TabUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.easemob.redpacket.utils.RedPacketUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.IMServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The family tab's jobs, run through the screens against the backend and IM stand-ins, as the
 * seed user 张三 (uid 1, IM id hf1).
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    private Backend backend;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        backend = AppTest.backend();
        EMClient.getInstance().logout(false, null);
        android.content.Context app = RuntimeEnvironment.getApplication();
        // What LoginUI stores after a password login.
        SPUtils.put(app, "c", "1");
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "login_im_id", "hf1");
        SPUtils.put(app, "login_im_pwd", "123456");
        SPUtils.put(app, "nickname", "张三");
        SPUtils.put(app, "headlc", "img/avatar_1.jpg");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        EMClient.getInstance().logout(false, null);
        RedPacketUtil.setPaidAmount(null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens the activity an earlier screen started. */
    private Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        try {
            return open((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // J1: the family tab lists public groups, shows the rules once and opens a group.
    @Test
    public void familyTabListsPublicGroupsAndOpensOne() {
        TabUI tab = open(TabUI.class, new Intent());
        tab.findViewById(EnumTAB.TAB4.getId()).performClick();
        AppTest.until(() -> {
            for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
                if (f instanceof FamilyFragment && f.getView() != null) {
                    RecyclerView rv = f.getView().findViewById(R.id.rv_family_group);
                    return rv != null && rv.getAdapter().getItemCount() > 0;
                }
            }
            return false;
        });
        FamilyFragment family = null;
        for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
            if (f instanceof FamilyFragment) {
                family = (FamilyFragment) f;
            }
        }
        RecyclerView rv = family.getView().findViewById(R.id.rv_family_group);
        AppTest.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals("家族规则", ((TextView) rules.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertTrue(SPUtils.getBoolean(tab, "is_first_access_family"));
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Newest first: 健身打卡群 (gid 3).
        rv.getChildAt(0).performClick();
        Activity apply = follow(tab);
        assertTrue(apply instanceof FamilyApplyForGroupUI);
        AppTest.until(() -> "健身打卡群".equals(text(apply, R.id.tv_public_group_name)));
    }

    private static final int W = 1080, H = 6000;

    /** Lays a list out so that its rows exist as children. */
    private static <V extends View> V laidOut(V v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, W, H);
        return v;
    }

    private static int rows(Activity a, int id) {
        View v = a.findViewById(id);
        if (v instanceof RecyclerView) {
            return ((RecyclerView) v).getAdapter() == null ? 0 : ((RecyclerView) v).getAdapter().getItemCount();
        }
        return v == null || ((ListView) v).getAdapter() == null ? 0 : ((ListView) v).getAdapter().getCount();
    }

    private static View row(Activity a, int id, int position) {
        return laidOut((android.view.ViewGroup) a.findViewById(id)).getChildAt(position);
    }

    private static void clickListRow(Activity a, int id, int position) {
        ListView lv = laidOut((ListView) a.findViewById(id));
        lv.performItemClick(lv.getChildAt(position), position, position);
    }

    private static void search(Activity a, String text) {
        EditText et = a.findViewById(R.id.et_search);
        et.setText(text);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Clicks a view of the dialog shown last (dialog fragments too). */
    private static void clickInDialog(int id) {
        AppTest.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static void imLogin() {
        boolean[] done = {false};
        EMClient.getInstance().login("hf1", "123456", new EMCallBack() {
            public void onSuccess() { done[0] = true; }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        AppTest.until(() -> done[0]);
    }

    private static EMMessage lastSent() {
        List<EMMessage> sent = IMServer.getSentMessages();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    // J2: applying to a public group the user is not in waits for the owner.
    @Test
    public void applyingToAPublicGroupWaitsForTheOwner() {
        Activity apply = open(FamilyApplyForGroupUI.class, intent(FamilyApplyForGroupUI.class).putExtra("gid", 6));
        AppTest.until(() -> "申请加入".equals(text(apply, R.id.bt_confirm)));
        apply.findViewById(R.id.bt_confirm).performClick();
        AppTest.until(() -> "已申请，等待群主同意".equals(text(apply, R.id.bt_confirm)));
        assertEquals("已申请，等待群主同意", toast());
        assertNotNull(backend.getStore().first("groupMembers", "gid", 6, "uid", 1, "status", 0));
    }

    // J3: a scanned group code opens the group's card, where the user joins it.
    @Test
    public void scanningAGroupCodeJoinsTheGroup() {
        Activity scan = open(FamilyScanUI.class, intent(FamilyScanUI.class));
        Intent scanner = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://localhost:8090/group?gid=3"));
        Activity card = follow(scan);
        AppTest.until(() -> "(共2/200人)".equals(text(card, R.id.tv_group_number)));
        card.findViewById(R.id.bt_confirm).performClick();
        AppTest.until(() -> "加入成功".equals(toast()));
        assertNotNull(backend.getStore().first("groupMembers", "gid", 3, "uid", 1, "status", 1));
    }

    // J4: the chat records list a friend's message and open that chat.
    @Test
    public void chatRecordsOpenTheChatOfTheLastMessage() {
        imLogin();
        EMMessage hello = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        hello.setFrom("hf5");
        hello.setTo("hf1");
        hello.addBody(new EMTextMessageBody("在吗"));
        hello.setAttribute("family_from_id", "5");
        hello.setAttribute("family_from_name", "小红");
        hello.setAttribute("family_from_icon", "img/avatar_5.jpg");
        hello.setAttribute("family_to_id", "1");
        hello.setAttribute("family_to_name", "张三");
        hello.setAttribute("family_to_icon", "img/avatar_1.jpg");
        hello.setAttribute("family_chat_type", "private_chat");
        IMServer.deliver(hello);
        Activity records = open(FamilyChattingRecordsUI.class, intent(FamilyChattingRecordsUI.class));
        AppTest.until(() -> rows(records, R.id.ease_list) == 1);
        clickListRow(records, R.id.ease_list, 0);
        Intent chat = shadowOf(records).getNextStartedActivity();
        assertEquals(FamilyChatUI.class.getName(), chat.getComponent().getClassName());
        assertEquals("private_chat", chat.getStringExtra("family_chat_type"));
        assertEquals("hf5", chat.getStringExtra("userId"));
        assertEquals("小红", chat.getStringExtra("chatName"));
        assertEquals("5", chat.getStringExtra("gid"));
    }

    // J5: a private chat logs into IM and sends messages that carry both sides' ids.
    @Test
    public void privateChatSendsAMessageWithTheFamilyIds() {
        Activity chat = open(FamilyChatUI.class, intent(FamilyChatUI.class).putExtra("family_chat_type", "private_chat")
                .putExtra("chatName", "小红").putExtra("userId", "hf5").putExtra("gid", "5").putExtra("icon", "img/avatar_5.jpg"));
        assertEquals("小红", text(chat, R.id.tv_title));
        assertEquals(View.GONE, chat.findViewById(R.id.iv_more).getVisibility());
        AppTest.until(() -> chat.findViewById(R.id.ease_et_message) != null);
        ((EditText) chat.findViewById(R.id.ease_et_message)).setText("你好");
        chat.findViewById(R.id.ease_bt_send).performClick();
        EMMessage sent = lastSent();
        assertEquals("hf5", sent.getTo());
        assertEquals("1", sent.getStringAttribute("family_from_id", null));
        assertEquals("5", sent.getStringAttribute("family_to_id", null));
        assertEquals("小红", sent.getStringAttribute("family_to_name", null));
        assertEquals("private_chat", sent.getStringAttribute("family_chat_type", null));
    }

    // J5: a red packet is charged to the balance only once the red packet service is paid.
    @Test
    public void redPacketIsChargedOnlyWhenPaid() {
        Activity chat = open(FamilyChatUI.class, intent(FamilyChatUI.class).putExtra("family_chat_type", "private_chat")
                .putExtra("chatName", "小红").putExtra("userId", "hf5").putExtra("gid", "5").putExtra("icon", ""));
        AppTest.until(() -> chat.findViewById(R.id.ease_bt_more) != null);
        chat.findViewById(R.id.ease_bt_more).performClick();
        assertEquals("红包未发出：未支付", toast());
        RedPacketUtil.setPaidAmount("8.00");
        chat.findViewById(R.id.ease_bt_more).performClick();
        AppTest.until(() -> "492.00".equals(backend.getStore().first("users", "uid", 1).getString("honourBalance")));
        assertTrue(lastSent().getBooleanAttribute("is_money_msg", false));
    }

    // J2 + J5: a member enters a public group's chat from its card and leaves the group there.
    @Test
    public void memberEntersAPublicGroupChatAndLeavesIt() {
        Activity card = open(FamilyApplyForGroupUI.class, intent(FamilyApplyForGroupUI.class).putExtra("gid", 1));
        AppTest.until(() -> "进入群聊".equals(text(card, R.id.bt_confirm)));
        card.findViewById(R.id.bt_confirm).performClick();
        Activity chat = follow(card);
        assertEquals("group_public_chat", chat.getIntent().getStringExtra("family_chat_type"));
        // The group's members are cached for the red packets.
        AppTest.until(() -> RedPacketUtil.userBeanLists.size() == 4);
        chat.findViewById(R.id.iv_more).performClick();
        clickInDialog(R.id.tv_exit_group);
        clickInDialog(R.id.tv_confirm);
        assertTrue(chat.isFinishing());
        AppTest.until(() -> backend.getStore().first("groupMembers", "gid", 1, "uid", 1) == null);
    }

    // J6: my groups list public groups first, search narrows them, a private group opens its chat.
    @Test
    public void myGroupsListSearchAndOpenAGroupChat() {
        Activity groups = open(FamilyMyGroupUI.class, intent(FamilyMyGroupUI.class));
        AppTest.until(() -> rows(groups, R.id.rl_my_group) == 4);
        search(groups, "读书");
        AppTest.until(() -> rows(groups, R.id.rl_my_group) == 1);
        row(groups, R.id.rl_my_group, 0).performClick();
        Intent chat = shadowOf(groups).getNextStartedActivity();
        assertEquals("group_normal_chat", chat.getStringExtra("family_chat_type"));
        assertEquals("group5", chat.getStringExtra("userId"));
        assertEquals("5", chat.getStringExtra("gid"));
    }

    // J7: the friends list opens a private chat with the friend tapped.
    @Test
    public void friendsListOpensAPrivateChat() {
        Activity friends = open(FamilyFriendUI.class, intent(FamilyFriendUI.class));
        AppTest.until(() -> rows(friends, R.id.lv_list) == 3);
        search(friends, "小红");
        AppTest.until(() -> rows(friends, R.id.lv_list) == 1);
        clickListRow(friends, R.id.lv_list, 0);
        Intent chat = shadowOf(friends).getNextStartedActivity();
        assertEquals("private_chat", chat.getStringExtra("family_chat_type"));
        assertEquals("hf5", chat.getStringExtra("userId"));
        assertEquals("5", chat.getStringExtra("gid"));
    }

    // J8: agreeing makes a friend and drops the request; refusing marks it refused.
    @Test
    public void newFriendRequestsAreAgreedOrRefused() {
        Activity requests = open(FamilyNewFriendUI.class, intent(FamilyNewFriendUI.class));
        AppTest.until(() -> rows(requests, R.id.rv_new_friend) == 3);
        // Newest first: 王老师 (already refused), 陈教练, 刘老师.
        View refused = row(requests, R.id.rv_new_friend, 0);
        assertEquals(View.VISIBLE, refused.findViewById(R.id.iv_refused).getVisibility());
        row(requests, R.id.rv_new_friend, 1).findViewById(R.id.iv_agree).performClick();
        AppTest.until(() -> rows(requests, R.id.rv_new_friend) == 2);
        assertNotNull(backend.getStore().first("friends", "uid", 4, "fid", 1));
        row(requests, R.id.rv_new_friend, 1).findViewById(R.id.iv_reject).performClick();
        AppTest.until(() -> row(requests, R.id.rv_new_friend, 1).findViewById(R.id.iv_refused).getVisibility() == View.VISIBLE);
        assertNotNull(backend.getStore().first("friendRequests", "fromuid", 8, "touid", 1, "status", 3));
    }

    // J9: a found user is asked to be a friend.
    @Test
    public void findingAUserSendsAFriendRequest() {
        Activity add = open(FamilyAddFriendsUI.class, intent(FamilyAddFriendsUI.class));
        AppTest.until(() -> rows(add, R.id.rv_add_friend) > 0);
        search(add, "王老师");
        AppTest.until(() -> rows(add, R.id.rv_add_friend) == 1);
        row(add, R.id.rv_add_friend, 0).findViewById(R.id.iv_add_friend_bt).performClick();
        AppTest.until(() -> "请求成功,等待通过".equals(toast()));
        assertNotNull(backend.getStore().first("friendRequests", "fromuid", 1, "touid", 3, "status", 0));
    }

    // J11: a new group gets its name, summary and classify, with the friends picked as members.
    @Test
    public void creatingAGroupWithAPickedFriend() {
        Activity pick = open(FamilyCreateGroupUI.class, intent(FamilyCreateGroupUI.class).putExtra("create_group_type", "create_group"));
        AppTest.until(() -> rows(pick, R.id.lv_list) == 3);
        ListView lv = laidOut((ListView) pick.findViewById(R.id.lv_list));
        int xiaohong = -1;
        for (int i = 0; i < lv.getChildCount(); i++) {
            if ("小红".equals(((TextView) lv.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                xiaohong = i;
            }
        }
        clickListRow(pick, R.id.lv_list, xiaohong);
        pick.findViewById(R.id.tv_right_title).performClick();
        Activity setting = follow(pick);
        assertEquals("创建群组", text(setting, R.id.bt_click_exit));
        setting.findViewById(R.id.bt_click_exit).performClick();
        assertEquals("请输入群名称", toast());
        setting.findViewById(R.id.rl_group_name).performClick();
        AppTest.until(() -> ShadowDialog.getLatestDialog() != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_group_name)).setText("周末爬山");
        clickInDialog(R.id.bt_click_confirm);
        setting.findViewById(R.id.rl_group_introduction).performClick();
        AppTest.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_group_introduction) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_group_introduction)).setText("每周六早上出发");
        clickInDialog(R.id.bt_click_confirm);
        setting.findViewById(R.id.rl_group_type).performClick();
        clickInDialog(R.id.tv_data_picker_confirm);
        setting.findViewById(R.id.bt_click_exit).performClick();
        AppTest.until(() -> "创建成功".equals(toast()));
        com.alibaba.fastjson.JSONObject group = backend.getStore().first("groups", "name", "周末爬山");
        assertEquals("每周六早上出发", group.getString("description"));
        assertEquals(1, group.getIntValue("groupClassify"));
        assertNotNull(backend.getStore().first("groupMembers", "gid", group.get("id"), "uid", 5, "status", 1));
        assertNotNull(backend.getStore().first("groupMembers", "gid", group.get("id"), "uid", 1, "status", 1));
    }

    // J12: the owner renames the group, on the server and in IM.
    @Test
    public void ownerRenamesTheGroup() {
        imLogin();
        Activity setting = open(FamilyGroupSettingUI.class, intent(FamilyGroupSettingUI.class).putExtra("setting_type", "group_chat").putExtra("gid", "4"));
        AppTest.until(() -> "张三的家人群".equals(text(setting, R.id.tv_group_name)));
        assertEquals("解散群组", text(setting, R.id.bt_click_exit));
        assertEquals("51.95M/1G", text(setting, R.id.tv_library_size));
        setting.findViewById(R.id.rl_group_name).performClick();
        AppTest.until(() -> ShadowDialog.getLatestDialog() != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_group_name)).setText("相亲相爱一家人");
        clickInDialog(R.id.bt_click_confirm);
        AppTest.until(() -> "相亲相爱一家人".equals(text(setting, R.id.tv_group_name)));
        assertEquals("相亲相爱一家人", backend.getStore().first("groups", "id", 4).getString("name"));
        AppTest.until(() -> "相亲相爱一家人".equals(EMClient.getInstance().groupManager().getGroup("group4").getGroupName()));
    }

    // J13: the owner adds a friend to the group from the member grid's "+".
    @Test
    public void ownerAddsAMemberFromTheGrid() {
        Activity setting = open(FamilyGroupSettingUI.class, intent(FamilyGroupSettingUI.class).putExtra("setting_type", "group_chat").putExtra("gid", "4"));
        AppTest.until(() -> rows(setting, R.id.my_grid_group_number) == 5);
        clickListRow(setting, R.id.my_grid_group_number, 3);
        Intent addIntent = shadowOf(setting).getNextStartedActivityForResult().intent;
        Activity add = open(FamilyCreateGroupUI.class, addIntent);
        // Only the friend not yet in the group (小刚) is offered.
        AppTest.until(() -> rows(add, R.id.lv_list) == 1);
        clickListRow(add, R.id.lv_list, 0);
        add.findViewById(R.id.tv_right_title).performClick();
        AppTest.until(add::isFinishing);
        assertNotNull(backend.getStore().first("groupMembers", "gid", 4, "uid", 6, "status", 1));
        shadowOf(setting).receiveResult(addIntent, Activity.RESULT_OK, null);
        AppTest.until(() -> rows(setting, R.id.my_grid_group_number) == 6);
    }

    // J14: a member leaves a group from its settings.
    @Test
    public void memberLeavesTheGroupFromItsSettings() {
        Activity setting = open(FamilyGroupSettingUI.class, intent(FamilyGroupSettingUI.class).putExtra("setting_type", "group_chat").putExtra("gid", "5"));
        AppTest.until(() -> "退出群组".equals(text(setting, R.id.bt_click_exit)));
        setting.findViewById(R.id.bt_click_exit).performClick();
        clickInDialog(R.id.tv_confirm);
        AppTest.until(setting::isFinishing);
        assertNull(backend.getStore().first("groupMembers", "gid", 5, "uid", 1));
    }
}
