package com.elsanix.honourfamily.ui.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.redpacket.utils.RedPacketUtil;
import com.elsanix.honourfamily.AppTest;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.enums.EnumTAB;
import com.elsanix.honourfamily.ui.TabUI;
import com.elsanix.honourfamily.utils.DownloadFilePathUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.familyDownload.FamilyFileUploadService;
import com.elsanix.honourfamily.utils.familyDownload.UploadFileManager;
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
import java.nio.file.Files;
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
 * seed user 张三 (uid 1, IM id hf1). Seed: public groups 1-3 and 6, 张三 owns private group 4
 * (members 1, 5, 7) and is in 1, 2 and 5; friends 小红 (5), 小刚 (6), 赵敏 (7).
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    private Backend backend;
    private Application app;
    /**
     * Every controller open creates, so tearDown can close the ones a test left open.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        backend = AppTest.backend();
        // Starts each test with no IM session; tests that need one call AppTest.imLogin, and the
        // chat screen logs in on its own.
        EMClient.getInstance().logout(false, null);
        app = RuntimeEnvironment.getApplication();
        // What LoginUI stores after a password login.
        SPUtils.put(app, "c", "1");
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "login_im_id", "hf1");
        SPUtils.put(app, "login_im_pwd", "123456");
        SPUtils.put(app, "nickname", "张三");
    }

    @After
    public void tearDown() {
        // Controllers a test already destroyed, as olderChatPageClosingKeepsTheNewerPagesMembers
        // does, are skipped.
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        EMClient.getInstance().logout(false, null);
        // Both are global, so the paid amount and a PAID answer must not carry over to the next
        // test; FAILED is the answer the storage test relies on.
        RedPacketUtil.setPaidAmount(null);
        PayHost.setAnswer(PayHost.FAILED);
    }

    /** The intent as the system hands it over: extras are copies, not the sender's objects. */
    private static Intent parceled(Intent intent) {
        Parcel p = Parcel.obtain();
        // Writing and reading back through a Parcel gives fresh extras, so a screen cannot share
        // objects with the test or the sender.
        intent.writeToParcel(p, 0);
        // Rewinds to the start; without it createFromParcel would read past the data just written.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, postCreate, resume and visible, as a
        // launch would.
        ActivityController<T> c = Robolectric.buildActivity(type, parceled(intent)).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Extras are string name/value pairs; tests that need an int extra, like gid 6, build their
     * own Intent.
     */
    private Activity open(Class<? extends Activity> type, String... extras) {
        Intent intent = new Intent(app, type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(type, intent);
    }

    /** Opens the activity an earlier screen started. */
    private Activity follow(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // followed once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return open(classOf(next), next);
    }

    /** Runs the screen started for a result, then hands its result back. */
    private void forResult(Activity from, java.util.function.Consumer<Activity> action) {
        // The result intent is remembered so that receiveResult below can be matched to this
        // request.
        Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
        Activity screen = open(classOf(next), next);
        action.accept(screen);
        // The result code and data are read only once the screen has called finish.
        AppTest.until(screen::isFinishing);
        Intent data = shadowOf(screen).getResultIntent();
        // Result data is parceled like the intent; a screen that set no data hands back null.
        shadowOf(from).receiveResult(next, shadowOf(screen).getResultCode(), data == null ? null : parceled(data));
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Needs an explicit component; an implicit intent would throw here on getComponent()
            // being null.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Ticks the member named on the delete screen and confirms. */
    private static void removeMember(Activity remove, String name) {
        // Clicks the row whose name matches, then the title button, then confirms in the dialog
        // that appears.
        clickRow(remove, R.id.lv_delete_group, rowWith(remove, R.id.lv_delete_group, R.id.name, name));
        remove.findViewById(R.id.tv_right_title).performClick();
        clickInDialog(R.id.tv_confirm);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Lays a list out so that its rows exist as children. */
    private static <V extends View> V laidOut(V v) {
        // Measuring at 1080 by 6000 px exactly gives the list room to create a child view for each
        // row a test looks at; rows past 6000 px would not exist.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
        return v;
    }

    private static int rows(Activity a, int id) {
        View v = a.findViewById(id);
        if (v instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView.Adapter<?> adapter = ((android.support.v7.widget.RecyclerView) v).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        // A missing view or missing adapter counts as zero rows, so waits can poll a screen that
        // has not loaded yet.
        return v == null || ((AbsListView) v).getAdapter() == null ? 0 : ((AbsListView) v).getAdapter().getCount();
    }

    private static View row(Activity a, int id, int position) {
        // Child index equals adapter position only while the list is unscrolled, which is how
        // every test uses it.
        return laidOut((ViewGroup) a.findViewById(id)).getChildAt(position);
    }

    /** The position of the row showing text in view textId. */
    private static int rowWith(Activity a, int id, int textId, String text) {
        ViewGroup list = laidOut((ViewGroup) a.findViewById(id));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), textId))) {
                return i;
            }
        }
        // Fails loudly rather than clicking a wrong row.
        throw new AssertionError("no row " + text);
    }

    private static void clickRow(Activity a, int id, int position) {
        AbsListView list = laidOut((AbsListView) a.findViewById(id));
        // Position doubles as the row id passed to the item click listener.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static void search(Activity a, String text) {
        EditText et = a.findViewById(R.id.et_search);
        et.setText(text);
        // Fires the search action as the keyboard's search key would, with the text just set.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A view of the dialog showing last (dialog fragments too), once it is there. */
    private static <V extends View> V inDialog(int id) {
        // Waits for a dialog that is showing and already contains the view, since dialogs and
        // dialog fragments appear after a looper pass.
        AppTest.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void clickInDialog(int id) {
        inDialog(id).performClick();
    }

    private static EMMessage lastSent() {
        List<EMMessage> sent = IMServer.getSentMessages();
        // Throws if nothing was sent; the last message is the one the latest click produced.
        return sent.get(sent.size() - 1);
    }

    private static EMMessage fromXiaohong() {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        // From 小红's IM id to 张三's, the ids the class comment gives for uids 5 and 1.
        message.setFrom("hf5");
        message.setTo("hf1");
        message.addBody(new EMTextMessageBody("在吗"));
        return message;
    }

    private Activity chat(String type, String imId, String name, String gid) {
        // Extras as the chat screens are started elsewhere; the private chat tests pass the
        // friend's uid as gid.
        return open(FamilyChatUI.class, "family_chat_type", type, "userId", imId, "chatName", name, "gid", gid, "icon", "");
    }

    /** Puts a file into a group's library through the backend, as a member's upload; gives its URL. */
    private static String putFile(int gid, String name, int fileType, byte[] bytes) {
        // Uploads as uid 1 into group gid; fileType is passed through as given, and the reply's
        // data.url is the stored file's URL.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("c", "1")
                .addFormDataPart("groupId", String.valueOf(gid)).addFormDataPart("type", "1").addFormDataPart("name", name)
                .addFormDataPart("fileType", String.valueOf(fileType))
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build();
        // The host is written out here, so it has to match the port AppTest.backend starts.
        Request request = new Request.Builder().url("http://localhost:8090/get_family_groupFile").post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getJSONObject("data").getString("url");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private Activity library(int files) {
        Activity library = open(FamilyGroupLibraryUI.class, "gid", "1", "imId", "group1");
        // Waits until the library of group 1 shows exactly the expected number of rows.
        AppTest.until(() -> rows(library, R.id.rv_family_group_library) == files);
        return library;
    }

    private static File saved(Activity a, String name) {
        // The directory downloads from group 1 land in, so tests can check that a file exists on
        // the phone.
        return new File(DownloadFilePathUtils.getInstance().initDirs("family", "1", a), name);
    }

    private Activity settings(String gid) {
        return open(FamilyGroupSettingUI.class, "setting_type", "group_chat", "gid", gid);
    }

    /** Names, describes and classifies a new group on its settings screen, then creates it. */
    private JSONObject create(Activity setting, String name) {
        // Each field opens an edit dialog confirmed with bt_click_confirm; the classify picker is
        // confirmed without moving it.
        setting.findViewById(R.id.rl_group_name).performClick();
        ((EditText) inDialog(R.id.et_group_name)).setText(name);
        clickInDialog(R.id.bt_click_confirm);
        setting.findViewById(R.id.rl_group_introduction).performClick();
        ((EditText) inDialog(R.id.et_group_introduction)).setText("每周六早上出发");
        clickInDialog(R.id.bt_click_confirm);
        setting.findViewById(R.id.rl_group_type).performClick();
        clickInDialog(R.id.tv_data_picker_confirm);
        setting.findViewById(R.id.bt_click_exit).performClick();
        // The toast marks creation; the group is then read back from the store by its name.
        AppTest.until(() -> "创建成功".equals(toast()));
        return backend.getStore().first("groups", "name", name);
    }

    private List<String> members(Object gid) {
        List<String> uids = new ArrayList<>();
        // Only rows with status 1 count, in store order, so a new member appears after the seeded
        // ones, e.g. group 3 becomes [4, 6, 1].
        for (JSONObject m : backend.getStore().where("groupMembers", "gid", gid, "status", 1)) {
            uids.add(m.getString("uid"));
        }
        return uids;
    }

    /** The phone's contacts, or its photos, as their providers list them. */
    public static class Rows extends ContentProvider {
        /**
         * Static and shared by all tests; each test clears the list before filling it.
         */
        static final List<Object[]> CONTACTS = new ArrayList<>();
        static final List<Object[]> PHOTOS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows must hold one value per column of the caller's projection, or
            // MatrixCursor.addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            boolean contacts = ContactsContract.AUTHORITY.equals(uri.getAuthority());
            // The contacts authority gets CONTACTS, a path containing images gets PHOTOS, and any
            // other query an empty cursor.
            if (contacts || uri.getPath().contains("images")) {
                for (Object[] row : contacts ? CONTACTS : PHOTOS) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME types are given for these URIs.
            return null;
        }

        // The app only reads these providers.
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    // The family tab lists public groups, shows the rules once and opens a group.
    @Test
    public void familyTabListsPublicGroupsAndOpensOne() {
        // Opens the main tabs, then switches to the family tab.
        TabUI tab = open(TabUI.class, new Intent());
        tab.findViewById(EnumTAB.TAB4.getId()).performClick();
        // One-element array so the lambda below can store the list it finds.
        View[] page = {null};
        AppTest.until(() -> {
            for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
                if (f instanceof FamilyFragment && f.getView() != null && f.getView().findViewById(R.id.rv_family_group) != null) {
                    page[0] = f.getView().findViewById(R.id.rv_family_group);
                }
            }
            // Polls until the family fragment's list is inflated and holds the four seeded public
            // groups.
            return page[0] != null && ((android.support.v7.widget.RecyclerView) page[0]).getAdapter().getItemCount() == 4;
        });
        // The rules dialog shows on this first visit, and the flag saying so is stored.
        assertEquals("家族规则", text(inDialog(R.id.tv_dialog_title), R.id.tv_dialog_title));
        assertTrue(SPUtils.getBoolean(tab, "is_first_access_family"));
        // Newest first: 美食分享 (gid 6).
        laidOut((ViewGroup) page[0]).getChildAt(0).performClick();
        // The tapped group opens the apply screen, which loads that group's name.
        Activity apply = follow(tab);
        AppTest.until(() -> "美食分享".equals(text(apply, R.id.tv_public_group_name)));
    }

    // Applying to a public group the user is not in waits for the owner.
    @Test
    public void applyingToAPublicGroupWaitsForTheOwner() {
        // gid goes in as an int extra here, unlike the string extras open(type, extras) gives.
        Activity apply = open(FamilyApplyForGroupUI.class, new Intent(app, FamilyApplyForGroupUI.class).putExtra("gid", 6));
        // The button label shows the user's state for this group; this one offers to apply.
        AppTest.until(() -> "申请加入".equals(text(apply, R.id.bt_confirm)));
        apply.findViewById(R.id.bt_confirm).performClick();
        AppTest.until(() -> "已申请，等待群主同意".equals(text(apply, R.id.bt_confirm)));
        // Applying leaves a pending row with status 0 rather than a member with status 1.
        assertNotNull(backend.getStore().first("groupMembers", "gid", 6, "uid", 1, "status", 0));
    }

    // A scanned group code opens the group's card, where the user joins it.
    @Test
    public void scanningAGroupCodeJoinsTheGroup() {
        Activity scan = open(FamilyScanUI.class);
        // Scanning is delegated to the zxing scan intent, started for a result.
        Intent scanner = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        // Hands back a scan result whose URL names gid 3, as the scanner app would.
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://localhost:8090/group?gid=3"));
        Activity card = follow(scan);
        // The card first loads the group and its member count of 2.
        AppTest.until(() -> "(共2/200人)".equals(text(card, R.id.tv_group_number)));
        card.findViewById(R.id.bt_confirm).performClick();
        AppTest.until(() -> "加入成功".equals(toast()));
        // Group 3's two seeded members, then the joining user.
        assertEquals("[4, 6, 1]", members(3).toString());
    }

    // A private group's code lets no one in.
    @Test
    public void privateGroupCannotBeJoinedByItsCode() {
        Activity card = open(FamilyGroupQRCodeUI.class, "gid", "4");
        // Group 4 loads with its three members before the join is tried.
        AppTest.until(() -> "(共3/200人)".equals(text(card, R.id.tv_group_number)));
        card.findViewById(R.id.bt_confirm).performClick();
        // Checked right after the click, with no wait, so the refusal needs no request.
        assertEquals("不能加入私有群", toast());
    }

    // The chat records list a friend's message and open that chat.
    @Test
    public void chatRecordsOpenTheChatOfTheLastMessage() {
        AppTest.imLogin("hf1");
        EMMessage hello = fromXiaohong();
        // Name/value pairs set on the message, as the chat screen sets them on what it sends.
        String[] attributes = {"family_from_id", "5", "family_from_name", "小红", "family_from_icon", "img/avatar_5.jpg",
                "family_to_id", "1", "family_to_name", "张三", "family_to_icon", "img/avatar_1.jpg", "family_chat_type", "private_chat"};
        for (int i = 0; i < attributes.length; i += 2) {
            hello.setAttribute(attributes[i], attributes[i + 1]);
        }
        IMServer.deliver(hello);
        Activity records = open(FamilyChattingRecordsUI.class);
        // Waits for the single conversation created by the delivered message.
        AppTest.until(() -> rows(records, R.id.ease_list) == 1);
        clickRow(records, R.id.ease_list, 0);
        Intent chat = shadowOf(records).getNextStartedActivity();
        // The chat is opened from the message's attributes: userId is the sender's IM id and gid
        // carries the friend's uid.
        assertEquals("private_chat", chat.getStringExtra("family_chat_type"));
        assertEquals("hf5", chat.getStringExtra("userId"));
        assertEquals("小红", chat.getStringExtra("chatName"));
        assertEquals("5", chat.getStringExtra("gid"));
    }

    // With no conversations the records say so.
    @Test
    public void emptyChatRecordsSaySo() {
        AppTest.imLogin("hf1");
        Activity records = open(FamilyChattingRecordsUI.class);
        // Read right after opening, with no wait for a load.
        assertEquals("无聊天记录", text(records, R.id.message_info));
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_common_message).getVisibility());
    }

    // An opened red packet is worded for the one whose packet it was.
    @Test
    public void chatRecordsWordAnOpenedRedPacket() {
        AppTest.imLogin("hf1");
        EMMessage taken = fromXiaohong();
        // An opened red packet is marked by these attributes; the row's wording is built from them
        // instead of the text body.
        taken.setAttribute("is_open_money_msg", true);
        taken.setAttribute("money_sender", "张三");
        taken.setAttribute("money_receiver", "小红");
        IMServer.deliver(taken);
        Activity records = open(FamilyChattingRecordsUI.class);
        AppTest.until(() -> rows(records, R.id.ease_list) == 1);
        // Read from the first laid-out row of the conversation list.
        assertEquals("小红领取了你的红包", text(row(records, R.id.ease_list, 0), R.id.ease_tv_message));
    }

    // A private chat logs into IM and sends messages that carry both sides' ids.
    @Test
    public void privateChatSendsAMessageWithTheFamilyIds() {
        // No imLogin beforehand: the chat screen logs into IM itself.
        Activity chat = chat("private_chat", "hf5", "小红", "5");
        assertEquals("小红", text(chat, R.id.tv_title));
        // A private chat offers no more button.
        assertEquals(View.GONE, chat.findViewById(R.id.iv_more).getVisibility());
        // The input views exist only after a looper pass, so the wait comes before typing.
        AppTest.until(() -> chat.findViewById(R.id.ease_et_message) != null);
        ((EditText) chat.findViewById(R.id.ease_et_message)).setText("你好");
        chat.findViewById(R.id.ease_bt_send).performClick();
        EMMessage sent = lastSent();
        assertEquals("hf5", sent.getTo());
        // Both sides' family ids and the chat type ride on the sent message as attributes.
        assertEquals("1", sent.getStringAttribute("family_from_id", null));
        assertEquals("5", sent.getStringAttribute("family_to_id", null));
        assertEquals("小红", sent.getStringAttribute("family_to_name", null));
        assertEquals("private_chat", sent.getStringAttribute("family_chat_type", null));
    }

    // A red packet is charged to the balance only once the red packet service is paid.
    @Test
    public void redPacketIsChargedOnlyWhenPaid() {
        Activity chat = chat("private_chat", "hf5", "小红", "5");
        AppTest.until(() -> chat.findViewById(R.id.ease_bt_more) != null);
        chat.findViewById(R.id.ease_bt_more).performClick();
        // The first tap, with no paid amount set, sends nothing and only toasts.
        assertEquals("红包未发出：未支付", toast());
        // Once an amount is set, the red packet counts as paid for that amount.
        RedPacketUtil.setPaidAmount("8.00");
        chat.findViewById(R.id.ease_bt_more).performClick();
        // The balance is stored as a string with two decimals; 492.00 is what the test expects
        // after the 8.00 charge.
        AppTest.until(() -> "492.00".equals(backend.getStore().first("users", "uid", 1).getString("honourBalance")));
        // The message sent afterwards is marked as a red packet.
        assertTrue(lastSent().getBooleanAttribute("is_money_msg", false));
    }

    // A member enters a public group's chat from its card and leaves the group there.
    @Test
    public void memberEntersAPublicGroupChatAndLeavesIt() {
        Activity card = open(FamilyApplyForGroupUI.class, new Intent(app, FamilyApplyForGroupUI.class).putExtra("gid", 1));
        // For a group the user is already in, the card's button enters the chat.
        AppTest.until(() -> "进入群聊".equals(text(card, R.id.bt_confirm)));
        card.findViewById(R.id.bt_confirm).performClick();
        Activity chat = follow(card);
        // The card starts the chat as a public group chat.
        assertEquals("group_public_chat", chat.getIntent().getStringExtra("family_chat_type"));
        // The group's members are cached for the red packets.
        AppTest.until(() -> RedPacketUtil.userBeanLists.size() == 4);
        chat.findViewById(R.id.iv_more).performClick();
        // Two dialogs: the menu's leave item, then the confirm dialog.
        clickInDialog(R.id.tv_exit_group);
        clickInDialog(R.id.tv_confirm);
        // The chat closes at once on confirm, before the server answers.
        assertTrue(chat.isFinishing());
        // The membership row goes away only once the request completes.
        AppTest.until(() -> backend.getStore().first("groupMembers", "gid", 1, "uid", 1) == null);
    }

    // A chat page closed after a newer one opened leaves that page's instance and members alone.
    @Test
    public void olderChatPageClosingKeepsTheNewerPagesMembers() {
        chat("group_public_chat", "group1", "荣耀家长学堂", "1");
        // Keeps the controller of the first chat so it can be destroyed after the second opens.
        ActivityController<?> older = opened.get(opened.size() - 1);
        // userBeanList is static on FamilyChatUI, shared by every open chat; group 1 fills it with
        // four members.
        AppTest.until(() -> FamilyChatUI.userBeanList.size() == 4);
        Activity newer = chat("group_normal_chat", "group4", "张三的家人群", "4");
        // Opening group 4 replaces the shared list with its three members.
        AppTest.until(() -> FamilyChatUI.userBeanList.size() == 3);
        older.pause().stop().destroy();
        // Destroying the older page must leave the static instance and member list pointing at the
        // newer page.
        assertSame(newer, FamilyChatUI.activityInstance);
        assertEquals(3, FamilyChatUI.userBeanList.size());
    }

    // The leave-group menu comes back with its label when the chat screen is rebuilt.
    @Test
    public void leaveGroupMenuSurvivesTheChatBeingRebuilt() {
        chat("group_public_chat", "group1", "荣耀家长学堂", "1").findViewById(R.id.iv_more).performClick();
        // The menu is a dialog; its leave item is checked before and after the activity is
        // recreated.
        assertEquals("退出群组", ((TextView) inDialog(R.id.tv_exit_group)).getText().toString());
        // recreate runs the activity through destroy and a new create, as a configuration change
        // would.
        opened.get(opened.size() - 1).recreate();
        assertEquals("退出群组", ((TextView) inDialog(R.id.tv_exit_group)).getText().toString());
    }

    // My groups list public groups first, search narrows them, a private group opens its chat.
    @Test
    public void myGroupsListSearchAndOpenAGroupChat() {
        Activity groups = open(FamilyMyGroupUI.class);
        // Four groups: three the user is in and the one owned.
        AppTest.until(() -> rows(groups, R.id.rl_my_group) == 4);
        search(groups, "读书");
        // Search filters the shown rows; one group matches here.
        AppTest.until(() -> rows(groups, R.id.rl_my_group) == 1);
        row(groups, R.id.rl_my_group, 0).performClick();
        Intent chat = shadowOf(groups).getNextStartedActivity();
        // The chat opened for this group is a normal group chat with the group's IM id and gid 5.
        assertEquals("group_normal_chat", chat.getStringExtra("family_chat_type"));
        assertEquals("group5", chat.getStringExtra("userId"));
        assertEquals("5", chat.getStringExtra("gid"));
    }

    // The friends list opens a private chat with the friend tapped.
    @Test
    public void friendsListOpensAPrivateChat() {
        Activity friends = open(FamilyFriendUI.class);
        // The three seeded friends, before any search.
        AppTest.until(() -> rows(friends, R.id.lv_list) == 3);
        search(friends, "小红");
        AppTest.until(() -> rows(friends, R.id.lv_list) == 1);
        clickRow(friends, R.id.lv_list, 0);
        Intent chat = shadowOf(friends).getNextStartedActivity();
        // A friend opens as a private chat, with the friend's IM id and uid.
        assertEquals("private_chat", chat.getStringExtra("family_chat_type"));
        assertEquals("hf5", chat.getStringExtra("userId"));
        assertEquals("5", chat.getStringExtra("gid"));
    }

    // Agreeing makes a friend and drops the request; refusing marks it refused.
    @Test
    public void newFriendRequestsAreAgreedOrRefused() {
        Activity requests = open(FamilyNewFriendUI.class);
        // Three requests for user 1 in the seed.
        AppTest.until(() -> rows(requests, R.id.rv_new_friend) == 3);
        // Newest first: 王老师 (refused before), 陈教练, 刘老师.
        assertEquals(View.VISIBLE, row(requests, R.id.rv_new_friend, 0).findViewById(R.id.iv_refused).getVisibility());
        // Row 1 is the second newest request; agreeing makes a friends row for uid 4 and the list
        // drops to two rows.
        row(requests, R.id.rv_new_friend, 1).findViewById(R.id.iv_agree).performClick();
        AppTest.until(() -> rows(requests, R.id.rv_new_friend) == 2);
        assertNotNull(backend.getStore().first("friends", "uid", 4, "fid", 1));
        // Row 1 is now the oldest request, from uid 8; refusing keeps its row and shows the
        // refused mark.
        row(requests, R.id.rv_new_friend, 1).findViewById(R.id.iv_reject).performClick();
        AppTest.until(() -> row(requests, R.id.rv_new_friend, 1).findViewById(R.id.iv_refused).getVisibility() == View.VISIBLE);
        // Status 3 is what a refused request is stored with.
        assertNotNull(backend.getStore().first("friendRequests", "fromuid", 8, "touid", 1, "status", 3));
    }

    // A found user is asked to be a friend.
    @Test
    public void findingAUserSendsAFriendRequest() {
        Activity add = open(FamilyAddFriendsUI.class);
        // Seven users are offered before any search.
        AppTest.until(() -> rows(add, R.id.rv_add_friend) == 7);
        search(add, "王老师");
        AppTest.until(() -> rows(add, R.id.rv_add_friend) == 1);
        row(add, R.id.rv_add_friend, 0).findViewById(R.id.iv_add_friend_bt).performClick();
        AppTest.until(() -> "请求成功,等待通过".equals(toast()));
        // A new request from user 1 to uid 3, stored with status 0.
        assertNotNull(backend.getStore().first("friendRequests", "fromuid", 1, "touid", 3, "status", 0));
    }

    // Phone contacts are matched with users; one not registered yet is invited.
    @Test
    public void addressBookInvitesAContactNotRegistered() {
        Rows.CONTACTS.clear();
        // Columns are id, name and number; the first number has a country code, spaces and dashes.
        Rows.CONTACTS.add(new Object[]{1, "小红", "+86 138-0000-0004"});
        Rows.CONTACTS.add(new Object[]{2, "老同学", "13912345678"});
        Rows.CONTACTS.add(new Object[]{3, "座机", "010-6666666"});
        // Registers Rows under the contacts authority so the screen's contacts query reaches it.
        Robolectric.buildContentProvider(Rows.class).create(ContactsContract.AUTHORITY);
        Activity add = open(FamilyAddFriendsUI.class);
        add.findViewById(R.id.rl_address_book).performClick();
        // Grants the permissions and then calls the request callback with code 1 and two grants (0
        // is PERMISSION_GRANTED), as the system would after the dialog.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        add.onRequestPermissionsResult(1, new String[0], new int[]{0, 0});
        // With permissions granted, the add screen starts the address book screen.
        Activity book = follow(add);
        // The landline is not sent; 小红 is a friend already.
        AppTest.until(() -> rows(book, R.id.lv_list) == 2);
        View classmate = row(book, R.id.lv_list, rowWith(book, R.id.lv_list, R.id.name, "老同学"));
        // A contact with no account gets the invite label rather than an add one.
        assertEquals("邀请", text(classmate, R.id.tv_add_friend));
        classmate.findViewById(R.id.tv_add_friend).performClick();
        // The invite is stored as a row keyed by the user and the phone number.
        AppTest.until(() -> backend.getStore().first("invites", "uid", 1, "tel", "13912345678") != null);
    }

    // A new group gets its name, summary and classify, with the friend picked as member.
    @Test
    public void creatingAGroupWithAPickedFriend() {
        Activity pick = open(FamilyCreateGroupUI.class, "create_group_type", "create_group");
        AppTest.until(() -> rows(pick, R.id.lv_list) == 3);
        // Picking toggles the row; the title button then takes the picked friends to the settings
        // screen.
        clickRow(pick, R.id.lv_list, rowWith(pick, R.id.lv_list, R.id.name, "小红"));
        pick.findViewById(R.id.tv_right_title).performClick();
        Activity setting = follow(pick);
        assertEquals("创建群组", text(setting, R.id.bt_click_exit));
        setting.findViewById(R.id.bt_click_exit).performClick();
        // Creating with no name is refused with a toast and sends nothing.
        assertEquals("请输入群名称", toast());
        JSONObject group = create(setting, "周末爬山");
        assertEquals("每周六早上出发", group.getString("description"));
        // Classify 1 comes from confirming the picker without moving it.
        assertEquals(1, group.getIntValue("groupClassify"));
        // The creator and the picked friend, creator first.
        assertEquals("[1, 5]", members(group.get("id")).toString());
    }

    // Friends picked before a search stay picked. A search with no match hides the list only
    // until the next search.
    @Test
    public void friendsPickedBeforeASearchStayPicked() {
        Activity pick = open(FamilyCreateGroupUI.class, "create_group_type", "create_group");
        AppTest.until(() -> rows(pick, R.id.lv_list) == 3);
        clickRow(pick, R.id.lv_list, rowWith(pick, R.id.lv_list, R.id.name, "小红"));
        search(pick, "小明");
        // No match leaves the list with no rows at all.
        assertEquals(0, rows(pick, R.id.lv_list));
        // A later search that matches shows the list again.
        search(pick, "小刚");
        // 小刚 is the only row, so position 0 picks him.
        assertEquals(1, rows(pick, R.id.lv_list));
        clickRow(pick, R.id.lv_list, 0);
        pick.findViewById(R.id.tv_right_title).performClick();
        // 小红, picked before the searches, is still a member, listed after 小刚.
        assertEquals("[1, 6, 5]", members(create(follow(pick), "周末爬山").get("id")).toString());
    }

    // Friends taken off the member grid before creating are not made members.
    @Test
    public void friendRemovedBeforeCreatingIsNotAMember() {
        Activity pick = open(FamilyCreateGroupUI.class, "create_group_type", "create_group");
        AppTest.until(() -> rows(pick, R.id.lv_list) == 3);
        clickRow(pick, R.id.lv_list, rowWith(pick, R.id.lv_list, R.id.name, "小红"));
        clickRow(pick, R.id.lv_list, rowWith(pick, R.id.lv_list, R.id.name, "小刚"));
        pick.findViewById(R.id.tv_right_title).performClick();
        Activity setting = follow(pick);
        // Two members, then "+" and "-".
        clickRow(setting, R.id.my_grid_group_number, 3);
        // The delete screen runs for a result; its result updates the grid.
        forResult(setting, remove -> removeMember(remove, "小刚"));
        // One member plus "+" and "-" leaves three cells.
        assertEquals(3, rows(setting, R.id.my_grid_group_number));
        assertEquals("[1, 5]", members(create(setting, "周末爬山").get("id")).toString());
    }

    // The owner renames the group, on the server and in IM.
    @Test
    public void ownerRenamesTheGroup() {
        // The rename is also pushed to the IM group, so an IM session is needed.
        AppTest.imLogin("hf1");
        Activity setting = settings("4");
        AppTest.until(() -> "张三的家人群".equals(text(setting, R.id.tv_group_name)));
        // The group's owner sees the dismiss label on the bottom button.
        assertEquals("解散群组", text(setting, R.id.bt_click_exit));
        // Used and total library size as the settings screen formats them from the seed.
        assertEquals("51.95M/1G", text(setting, R.id.tv_library_size));
        setting.findViewById(R.id.rl_group_name).performClick();
        ((EditText) inDialog(R.id.et_group_name)).setText("相亲相爱一家人");
        clickInDialog(R.id.bt_click_confirm);
        AppTest.until(() -> "相亲相爱一家人".equals(text(setting, R.id.tv_group_name)));
        assertEquals("相亲相爱一家人", backend.getStore().first("groups", "id", 4).getString("name"));
        // The IM group's name follows once the server has accepted the rename.
        AppTest.until(() -> "相亲相爱一家人".equals(EMClient.getInstance().groupManager().getGroup("group4").getGroupName()));
    }

    // The owner adds a friend with the grid's "+" and removes a member with its "-".
    @Test
    public void ownerAddsAndRemovesMembers() {
        Activity setting = settings("4");
        // Three members plus "+" and "-" make five cells; "+" sits at position 3.
        AppTest.until(() -> rows(setting, R.id.my_grid_group_number) == 5);
        clickRow(setting, R.id.my_grid_group_number, 3);
        forResult(setting, add -> {
            // Only the friend not in the group yet is offered.
            AppTest.until(() -> rows(add, R.id.lv_list) == 1);
            clickRow(add, R.id.lv_list, 0);
            add.findViewById(R.id.tv_right_title).performClick();
        });
        // The added friend makes six cells, so "-" moves to position 5.
        AppTest.until(() -> rows(setting, R.id.my_grid_group_number) == 6);
        // The added member, uid 6, comes after the seeded ones.
        assertEquals("[1, 5, 7, 6]", members(4).toString());
        clickRow(setting, R.id.my_grid_group_number, 5);
        forResult(setting, remove -> removeMember(remove, "小刚"));
        AppTest.until(() -> rows(setting, R.id.my_grid_group_number) == 5);
        // Removing 小刚 gets back to group 4's seeded members.
        assertEquals("[1, 5, 7]", members(4).toString());
    }

    // The owner dismisses the group from its chat's settings; both screens close.
    @Test
    public void ownerDismissesTheGroupFromItsChat() {
        Activity chat = chat("group_normal_chat", "group4", "张三的家人群", "4");
        chat.findViewById(R.id.iv_more).performClick();
        // The more button in a group chat opens that group's settings.
        Activity setting = follow(chat);
        AppTest.until(() -> "解散群组".equals(text(setting, R.id.bt_click_exit)));
        setting.findViewById(R.id.bt_click_exit).performClick();
        // Dismissing asks for confirmation first.
        assertEquals("是否解散群组?", text(inDialog(R.id.tv_hint), R.id.tv_hint));
        clickInDialog(R.id.tv_confirm);
        // Settings close after the server answers; the chat behind it is closed too.
        AppTest.until(setting::isFinishing);
        assertTrue(chat.isFinishing());
        // The group row is gone from the store.
        assertNull(backend.getStore().first("groups", "id", 4));
    }

    // The group's QR code is saved to the phone.
    @Test
    public void groupQrCodeIsSaved() {
        String url = putFile(1, "qrcode.png", 2, new byte[]{1, 2, 3});
        // Points group 1's QR code at the uploaded file by writing the store row directly.
        backend.getStore().first("groups", "id", 1).put("qrcode", url);
        Activity qr = open(FamilyGroupQRCodeImgUI.class, "gid", "1", "imId", "group1");
        // Waits until the head icon view holds four children before saving.
        AppTest.until(() -> ((ViewGroup) qr.findViewById(R.id.iv_add_group_head_icon)).getChildCount() == 4);
        qr.findViewById(R.id.iv_more).performClick();
        clickInDialog(R.id.tv_download_photo);
        AppTest.until(() -> "保存成功".equals(toast()));
        // The saved file is named after the last path segment of the URL, e.g. a URL ending in
        // /abc.png is saved as abc.png.
        assertTrue(saved(qr, url.substring(url.lastIndexOf('/') + 1)).exists());
    }

    // A tutor joins the group once the invitation is paid.
    @Test
    public void invitingATutorAddsThemOncePaid() {
        Activity tutors = open(FamilyGroupHomeClassroomUI.class, "gid", "4", "imId", "group4");
        // Waits for the tutor list, then takes the first tutor and its shown name.
        AppTest.until(() -> rows(tutors, R.id.rv_home_classroom) > 0);
        View tutor = row(tutors, R.id.rv_home_classroom, 0);
        String name = text(tutor, R.id.tv_nickname);
        tutor.findViewById(R.id.ll_classroom).performClick();
        // The payment dialog names the tutor being invited.
        assertTrue(text(inDialog(R.id.tv_pay_hint), R.id.tv_pay_hint).contains(name));
        PayHost.setAnswer(PayHost.PAID);
        clickInDialog(R.id.ll_pay_zfb);
        clickInDialog(R.id.tv_pay_confirm_pay);
        AppTest.until(tutors::isFinishing);
        // The screen finishes with RESULT_OK for its caller once payment succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(tutors).getResultCode());
        Object uid = backend.getStore().first("users", "realName", name).get("uid");
        assertTrue(members(4).contains(String.valueOf(uid)));
        // One order row records the tutor as product, group 4 and pay type 1, with business type
        // 4.
        assertNotNull(backend.getStore().first("orders", "businessType", 4, "productId", uid, "groupId", 4, "payType", 1));
    }

    // Buying group storage orders it; unpaid, the dialog reports the failure.
    @Test
    public void buyingStorageUnpaidReportsTheFailure() {
        Activity setting = settings("4");
        AppTest.until(() -> "张三的家人群".equals(text(setting, R.id.tv_group_name)));
        setting.findViewById(R.id.rl_library_size).performClick();
        clickInDialog(R.id.tv_acquisition);
        // The dialog states the price and the space bought.
        assertEquals("您需支付30.00元购买2GB储存空间，\n请您选择以下方式支付", text(inDialog(R.id.tv_pay_hint), R.id.tv_pay_hint));
        clickInDialog(R.id.ll_pay_zfb);
        clickInDialog(R.id.tv_pay_confirm_pay);
        // With PayHost still answering FAILED, the payment fails and a toast reports it.
        AppTest.until(() -> "支付宝支付失败.".equals(toast()));
        // The order is created before payment and stays at status 0 when payment fails.
        assertNotNull(backend.getStore().first("orders", "businessType", 3, "productId", 4, "status", 0));
    }

    // A library file is downloaded, reported to the server and then opened from the phone.
    @Test
    public void libraryFileIsDownloadedThenOpened() {
        putFile(1, "notes.txt", 1, "家长会记录".getBytes());
        // The new file joins group 1's five seeded files, making six rows, and shows first.
        Activity library = library(6);
        row(library, R.id.rv_family_group_library, 0).findViewById(R.id.ll_download).performClick();
        AppTest.until(() -> "下载完成".equals(toast()));
        // The download is reported to the server, which counts it on the attachment.
        assertEquals(1, backend.getStore().first("attachments", "atta_name", "notes.txt").getIntValue("downloads"));
        assertTrue(saved(library, "notes.txt").exists());
        // After download the row hides its download button, and tapping the row opens the local
        // file with an ACTION_VIEW intent.
        assertEquals(View.GONE, row(library, R.id.rv_family_group_library, 0).findViewById(R.id.ll_download).getVisibility());
        row(library, R.id.rv_family_group_library, 0).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(library).getNextStartedActivity().getAction());
    }

    // A second download waits until the first one is done.
    @Test
    public void libraryAllowsOneDownloadAtATime() {
        Activity library = library(5);
        row(library, R.id.rv_family_group_library, 0).findViewById(R.id.ll_download).performClick();
        // Row 4 is tapped while row 0's download is still running, so the toast is read right
        // away.
        row(library, R.id.rv_family_group_library, 4).findViewById(R.id.ll_download).performClick();
        assertEquals("请等待当前下载任务完成", toast());
    }

    // A library video plays from the server and is downloaded from the player.
    @Test
    public void libraryVideoPlaysAndDownloads() {
        // 2048 zero bytes stand in for the clip; only its name and type matter here.
        String url = putFile(1, "clip.mp4", 3, new byte[2048]);
        Activity library = library(6);
        row(library, R.id.rv_family_group_library, 0).performClick();
        Activity player = follow(library);
        // The player's title is the file extension in upper case.
        assertEquals("MP4", text(player, R.id.tv_title));
        player.findViewById(R.id.bt_download).performClick();
        AppTest.until(() -> "下载完成".equals(toast()));
        // The player hides its download button once the file is saved.
        assertEquals(View.GONE, player.findViewById(R.id.bt_download).getVisibility());
        assertTrue(saved(player, "clip.mp4").exists());
        assertEquals(1, backend.getStore().first("attachments", "url", url).getIntValue("downloads"));
    }

    // Library images open large, and the one shown is saved.
    @Test
    public void libraryImageIsShownLargeAndSaved() {
        putFile(1, "合影.jpg", 2, new byte[]{1, 2, 3});
        Activity library = library(6);
        row(library, R.id.rv_family_group_library, 0).performClick();
        Activity big = follow(library);
        // The counter shows the tapped image's place among the images it pages through.
        assertEquals("1/2", text(big, R.id.tv_position));
        big.findViewById(R.id.iv_more).performClick();
        clickInDialog(R.id.tv_download_photo);
        // Saves the image shown, named after the uploaded file.
        AppTest.until(() -> "图片保存成功".equals(toast()));
        assertTrue(saved(big, "合影.jpg").exists());
    }

    // A photo picked on the phone is uploaded into the group's library.
    @Test
    public void pickedPhotoIsUploadedToTheLibrary() throws IOException {
        File photo = new File(app.getFilesDir(), "beach.jpg");
        // The photo file really exists, since the upload reads its bytes.
        Files.write(photo.toPath(), new byte[]{9, 8, 7});
        Rows.PHOTOS.clear();
        // Columns as the media provider gives them: id, path, name and size, 3 matching the bytes
        // written.
        Rows.PHOTOS.add(new Object[]{11, photo.getPath(), "beach.jpg", 3});
        // Registers Rows under the media authority so the picker's image query reaches it.
        Robolectric.buildContentProvider(Rows.class).create("media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The system binds the upload service.
        FamilyFileUploadService service = Robolectric.buildService(FamilyFileUploadService.class).create().get();
        // Robolectric does not bind services itself; this answers the upload screen's bind with
        // the service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FamilyFileUploadService.class), service.onBind(null));
        Activity pick = open(GroupUploadDocumentUI.class, "gid", "1", "imId", "group1");
        AppTest.until(() -> rows(pick, R.id.rl_upload_file) == 1);
        // Ticks the single photo, then the title button starts the upload screen.
        row(pick, R.id.rl_upload_file, 0).findViewById(R.id.checkbox).performClick();
        pick.findViewById(R.id.tv_right_title).performClick();
        Activity upload = follow(pick);
        AppTest.until(() -> "上传成功".equals(toast()));
        // The uploaded photo is stored as an attachment of group 1 with type 2.
        assertEquals(2, backend.getStore().first("attachments", "gid", 1, "atta_name", "beach.jpg").getIntValue("type"));
        // UploadFileManager is obtained through instance(...), so it is destroyed here to keep it
        // from carrying into the next test.
        UploadFileManager.instance(upload).destroy();
    }

    // A photo the provider gives no size is left out, and the photos after it still show.
    @Test
    public void photoWithoutASizeLeavesTheOthersInThePicker() {
        Rows.PHOTOS.clear();
        // A null size in the first row; the file itself is never created.
        Rows.PHOTOS.add(new Object[]{12, new File(app.getFilesDir(), "broken.jpg").getPath(), "broken.jpg", null});
        Rows.PHOTOS.add(new Object[]{11, new File(app.getFilesDir(), "beach.jpg").getPath(), "beach.jpg", 3});
        Robolectric.buildContentProvider(Rows.class).create("media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity pick = open(GroupUploadDocumentUI.class, "gid", "1", "imId", "group1");
        // Only the row with a size is shown, so the null size must not stop the rows after it.
        AppTest.until(() -> rows(pick, R.id.rl_upload_file) == 1);
    }
}
