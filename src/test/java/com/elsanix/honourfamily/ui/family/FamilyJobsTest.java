package com.elsanix.honourfamily.ui.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elsanix.honourfamily.AppTest;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.enums.EnumTAB;
import com.elsanix.honourfamily.ui.TabUI;
import com.elsanix.honourfamily.utils.DownloadFilePathUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.familyDownload.FamilyFileUploadService;
import com.elsanix.honourfamily.utils.familyDownload.UploadFileManager;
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

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import payhost.PayHost;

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
        PayHost.setAnswer(PayHost.FAILED);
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
        assertEquals(4, rv.getAdapter().getItemCount());
        // Newest first: 美食分享 (gid 6).
        laidOut(rv).getChildAt(0).performClick();
        Activity apply = follow(tab);
        assertTrue(apply instanceof FamilyApplyForGroupUI);
        AppTest.until(() -> "美食分享".equals(text(apply, R.id.tv_public_group_name)));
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
        return v == null || ((AbsListView) v).getAdapter() == null ? 0 : ((AbsListView) v).getAdapter().getCount();
    }

    private static View row(Activity a, int id, int position) {
        return laidOut((android.view.ViewGroup) a.findViewById(id)).getChildAt(position);
    }

    private static void clickListRow(Activity a, int id, int position) {
        AbsListView lv = laidOut((AbsListView) a.findViewById(id));
        lv.performItemClick(lv.getChildAt(position), position, position);
    }

    private static void search(Activity a, String text) {
        EditText et = a.findViewById(R.id.et_search);
        et.setText(text);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A view of the dialog shown last (dialog fragments too), once it is there. */
    private static <V extends View> V inDialog(int id) {
        AppTest.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void clickInDialog(int id) {
        inDialog(id).performClick();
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
        ((EditText) inDialog(R.id.et_group_name)).setText("周末爬山");
        clickInDialog(R.id.bt_click_confirm);
        setting.findViewById(R.id.rl_group_introduction).performClick();
        ((EditText) inDialog(R.id.et_group_introduction)).setText("每周六早上出发");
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
        ((EditText) inDialog(R.id.et_group_name)).setText("相亲相爱一家人");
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

    /** Puts a file into a group's library through the backend, as another member's upload; gives its URL. */
    private static String putFile(int gid, String name, int fileType, byte[] bytes) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("c", "1").addFormDataPart("groupId", String.valueOf(gid)).addFormDataPart("type", "1")
                .addFormDataPart("name", name).addFormDataPart("fileType", String.valueOf(fileType))
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build();
        Request request = new Request.Builder().url("http://localhost:8090/get_family_groupFile").post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return com.alibaba.fastjson.JSON.parseObject(response.body().string()).getJSONObject("data").getString("url");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static File saved(Activity a, String gid, String name) {
        return new File(DownloadFilePathUtils.getInstance().initDirs("family", gid, a), name);
    }

    /** The phone's contacts, or its media files, as their providers list them. */
    public static class Rows extends ContentProvider {
        static final List<Object[]> CONTACTS = new ArrayList<>();
        static final List<Object[]> IMAGES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            boolean contacts = ContactsContract.AUTHORITY.equals(uri.getAuthority());
            if (contacts || uri.getPath().contains("images")) {
                for (Object[] row : contacts ? CONTACTS : IMAGES) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // J10: phone contacts are matched with users; one not registered yet is invited.
    @Test
    public void addressBookInvitesAContactNotRegistered() {
        Rows.CONTACTS.clear();
        Rows.CONTACTS.add(new Object[]{1, "小红", "+86 138-0000-0004"});
        Rows.CONTACTS.add(new Object[]{2, "老同学", "13912345678"});
        Rows.CONTACTS.add(new Object[]{3, "座机", "010-6666666"});
        Robolectric.buildContentProvider(Rows.class).create(ContactsContract.AUTHORITY);
        Activity add = open(FamilyAddFriendsUI.class, intent(FamilyAddFriendsUI.class));
        add.findViewById(R.id.rl_address_book).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.READ_PHONE_STATE);
        add.onRequestPermissionsResult(1, new String[0], new int[]{0, 0});
        Activity book = follow(add);
        AppTest.until(() -> rows(book, R.id.lv_list) == 2);
        ListView lv = laidOut((ListView) book.findViewById(R.id.lv_list));
        View classmate = null;
        for (int i = 0; i < lv.getChildCount(); i++) {
            String name = ((TextView) lv.getChildAt(i).findViewById(R.id.name)).getText().toString();
            String action = ((TextView) lv.getChildAt(i).findViewById(R.id.tv_add_friend)).getText().toString();
            if ("老同学".equals(name)) {
                classmate = lv.getChildAt(i);
                assertEquals("邀请", action);
            }
        }
        classmate.findViewById(R.id.tv_add_friend).performClick();
        AppTest.until(() -> backend.getStore().first("invites", "uid", 1, "tel", "13912345678") != null);
    }

    // J15: the group's QR code is saved to the phone.
    @Test
    public void groupQrCodeIsSaved() {
        String url = putFile(1, "qrcode.png", 2, new byte[]{1, 2, 3});
        backend.getStore().first("groups", "id", 1).put("qrcode", url);
        Activity qr = open(FamilyGroupQRCodeImgUI.class, intent(FamilyGroupQRCodeImgUI.class).putExtra("gid", "1").putExtra("imId", "group1"));
        AppTest.until(() -> ((android.view.ViewGroup) qr.findViewById(R.id.iv_add_group_head_icon)).getChildCount() == 4);
        qr.findViewById(R.id.iv_more).performClick();
        clickInDialog(R.id.tv_download_photo);
        AppTest.until(() -> "保存成功".equals(toast()));
        assertTrue(saved(qr, "1", url.substring(url.lastIndexOf('/') + 1)).exists());
    }

    // J16: a tutor joins the group once the invitation is paid.
    @Test
    public void invitingATutorAddsThemOncePaid() {
        Activity tutors = open(FamilyGroupHomeClassroomUI.class, intent(FamilyGroupHomeClassroomUI.class).putExtra("gid", "4").putExtra("imId", "group4"));
        AppTest.until(() -> rows(tutors, R.id.rv_home_classroom) > 0);
        View tutor = row(tutors, R.id.rv_home_classroom, 0);
        String name = ((TextView) tutor.findViewById(R.id.tv_nickname)).getText().toString();
        tutor.findViewById(R.id.ll_classroom).performClick();
        assertTrue(((TextView) inDialog(R.id.tv_pay_hint)).getText().toString().contains(name));
        PayHost.setAnswer(PayHost.PAID);
        clickInDialog(R.id.ll_pay_zfb);
        clickInDialog(R.id.tv_pay_confirm_pay);
        AppTest.until(tutors::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(tutors).getResultCode());
        com.alibaba.fastjson.JSONObject user = backend.getStore().first("users", "realName", name);
        assertNotNull(backend.getStore().first("groupMembers", "gid", 4, "uid", user.get("uid"), "status", 1));
        assertNotNull(backend.getStore().first("orders", "businessType", 4, "productId", user.get("uid"), "groupId", 4, "payType", 1));
    }

    // J17: buying group storage orders it; unpaid, the dialog reports the failure.
    @Test
    public void buyingStorageUnpaidReportsTheFailure() {
        Activity setting = open(FamilyGroupSettingUI.class, intent(FamilyGroupSettingUI.class).putExtra("setting_type", "group_chat").putExtra("gid", "4"));
        AppTest.until(() -> "张三的家人群".equals(text(setting, R.id.tv_group_name)));
        setting.findViewById(R.id.rl_library_size).performClick();
        clickInDialog(R.id.tv_acquisition);
        assertEquals("您需支付30.00元购买2GB储存空间，\n请您选择以下方式支付", ((TextView) inDialog(R.id.tv_pay_hint)).getText().toString());
        clickInDialog(R.id.ll_pay_zfb);
        clickInDialog(R.id.tv_pay_confirm_pay);
        AppTest.until(() -> "支付宝支付失败.".equals(toast()));
        assertNotNull(backend.getStore().first("orders", "businessType", 3, "productId", 4, "status", 0));
    }

    // J18: a library file is downloaded, reported to the server and then opened from the phone.
    @Test
    public void libraryFileIsDownloadedThenOpened() {
        putFile(1, "notes.txt", 1, "家长会记录".getBytes(StandardCharsets.UTF_8));
        Activity library = open(FamilyGroupLibraryUI.class, intent(FamilyGroupLibraryUI.class).putExtra("gid", "1").putExtra("imId", "group1"));
        AppTest.until(() -> rows(library, R.id.rv_family_group_library) == 6);
        row(library, R.id.rv_family_group_library, 0).findViewById(R.id.ll_download).performClick();
        AppTest.until(() -> "下载完成".equals(toast()));
        assertEquals(1, backend.getStore().first("attachments", "atta_name", "notes.txt").getIntValue("downloads"));
        assertTrue(saved(library, "1", "notes.txt").exists());
        assertEquals(View.GONE, row(library, R.id.rv_family_group_library, 0).findViewById(R.id.ll_download).getVisibility());
        row(library, R.id.rv_family_group_library, 0).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(library).getNextStartedActivity().getAction());
    }

    // J18: a second download waits until the first one is done.
    @Test
    public void libraryAllowsOneDownloadAtATime() {
        Activity library = open(FamilyGroupLibraryUI.class, intent(FamilyGroupLibraryUI.class).putExtra("gid", "1").putExtra("imId", "group1"));
        AppTest.until(() -> rows(library, R.id.rv_family_group_library) == 5);
        row(library, R.id.rv_family_group_library, 0).findViewById(R.id.ll_download).performClick();
        row(library, R.id.rv_family_group_library, 4).findViewById(R.id.ll_download).performClick();
        assertEquals("请等待当前下载任务完成", toast());
    }

    // J19: a library video plays from the server and is downloaded from the player.
    @Test
    public void libraryVideoPlaysAndDownloads() {
        String url = putFile(1, "clip.mp4", 3, new byte[2048]);
        Activity library = open(FamilyGroupLibraryUI.class, intent(FamilyGroupLibraryUI.class).putExtra("gid", "1").putExtra("imId", "group1"));
        AppTest.until(() -> rows(library, R.id.rv_family_group_library) == 6);
        row(library, R.id.rv_family_group_library, 0).performClick();
        Activity player = follow(library);
        assertEquals("MP4", text(player, R.id.tv_title));
        player.findViewById(R.id.bt_download).performClick();
        AppTest.until(() -> "下载完成".equals(toast()));
        assertEquals(View.GONE, player.findViewById(R.id.bt_download).getVisibility());
        assertTrue(saved(player, "1", "clip.mp4").exists());
        assertEquals(1, backend.getStore().first("attachments", "url", url).getIntValue("downloads"));
    }

    // J20: library images open large, and the one shown is saved.
    @Test
    public void libraryImageIsShownLargeAndSaved() {
        putFile(1, "合影.jpg", 2, new byte[]{1, 2, 3});
        Activity library = open(FamilyGroupLibraryUI.class, intent(FamilyGroupLibraryUI.class).putExtra("gid", "1").putExtra("imId", "group1"));
        AppTest.until(() -> rows(library, R.id.rv_family_group_library) == 6);
        row(library, R.id.rv_family_group_library, 0).performClick();
        Activity big = follow(library);
        assertEquals("1/2", text(big, R.id.tv_position));
        big.findViewById(R.id.iv_more).performClick();
        clickInDialog(R.id.tv_download_photo);
        AppTest.until(() -> "图片保存成功".equals(toast()));
        assertTrue(saved(big, "1", "合影.jpg").exists());
    }

    // J21: a photo picked on the phone is uploaded into the group's library.
    @Test
    public void pickedPhotoIsUploadedToTheLibrary() throws IOException {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "beach.jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{9, 8, 7});
        Rows.IMAGES.clear();
        Rows.IMAGES.add(new Object[]{11, photo.getPath(), "beach.jpg", 3});
        Robolectric.buildContentProvider(Rows.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        FamilyFileUploadService service = Robolectric.buildService(FamilyFileUploadService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), FamilyFileUploadService.class), service.onBind(null));
        Activity pick = open(GroupUploadDocumentUI.class, intent(GroupUploadDocumentUI.class).putExtra("gid", "1").putExtra("imId", "group1"));
        AppTest.until(() -> rows(pick, R.id.rl_upload_file) == 1);
        row(pick, R.id.rl_upload_file, 0).findViewById(R.id.checkbox).performClick();
        pick.findViewById(R.id.tv_right_title).performClick();
        Activity upload = follow(pick);
        AppTest.until(() -> backend.getStore().first("attachments", "gid", 1, "atta_name", "beach.jpg") != null);
        AppTest.until(() -> "上传成功".equals(toast()));
        assertEquals(2, backend.getStore().first("attachments", "atta_name", "beach.jpg").getIntValue("type"));
        UploadFileManager.instance(upload).destroy();
    }

    // J3: a private group's code does not let anyone in.
    @Test
    public void privateGroupCannotBeJoinedByItsCode() {
        Activity card = open(FamilyGroupQRCodeUI.class, intent(FamilyGroupQRCodeUI.class).putExtra("gid", "4"));
        AppTest.until(() -> "(共3/200人)".equals(text(card, R.id.tv_group_number)));
        card.findViewById(R.id.bt_confirm).performClick();
        assertEquals("不能加入私有群", toast());
    }

    // J4: with no conversations the records say so.
    @Test
    public void emptyChatRecordsSaySo() {
        imLogin();
        Activity records = open(FamilyChattingRecordsUI.class, intent(FamilyChattingRecordsUI.class));
        assertEquals("无聊天记录", text(records, R.id.message_info));
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_common_message).getVisibility());
    }

    // J4: an opened red packet is worded for the one whose packet it was.
    @Test
    public void chatRecordsWordAnOpenedRedPacket() {
        imLogin();
        EMMessage taken = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        taken.setFrom("hf5");
        taken.setTo("hf1");
        taken.addBody(new EMTextMessageBody("[红包]"));
        taken.setAttribute("is_open_money_msg", true);
        taken.setAttribute("money_sender", "张三");
        taken.setAttribute("money_receiver", "小红");
        IMServer.deliver(taken);
        Activity records = open(FamilyChattingRecordsUI.class, intent(FamilyChattingRecordsUI.class));
        AppTest.until(() -> rows(records, R.id.ease_list) == 1);
        assertEquals("小红领取了你的红包", ((TextView) row(records, R.id.ease_list, 0).findViewById(R.id.ease_tv_message)).getText().toString());
    }

    // J12: a private group offers no QR code, and a member cannot rename a group.
    @Test
    public void privateGroupHasNoQrCodeAndMembersCannotRename() {
        Activity own = open(FamilyGroupSettingUI.class, intent(FamilyGroupSettingUI.class).putExtra("setting_type", "group_chat").putExtra("gid", "4"));
        AppTest.until(() -> "张三的家人群".equals(text(own, R.id.tv_group_name)));
        own.findViewById(R.id.rl_group_qr_code).performClick();
        assertEquals("私有群，无法提供二维码", toast());
        Activity member = open(FamilyGroupSettingUI.class, intent(FamilyGroupSettingUI.class).putExtra("setting_type", "group_chat").putExtra("gid", "5"));
        AppTest.until(() -> "退出群组".equals(text(member, R.id.bt_click_exit)));
        Dialog before = ShadowDialog.getLatestDialog();
        member.findViewById(R.id.rl_group_name).performClick();
        AppTest.until(() -> true);
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
