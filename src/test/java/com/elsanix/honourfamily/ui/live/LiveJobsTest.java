/*
 * Robolectric tests that drive the live-streaming screens end to end against the backend from
 * AppTest.backend() and the IMServer message hub. Each test first logs in a seed user by writing
 * shared-preference keys and logging into IM. It then opens screens through Robolectric
 * controllers kept in a list, taps views, and waits with AppTest.until for results that arrive
 * later. Finally it checks both the widgets and the rows in the backend store. Chat-room actions
 * are checked by parsing the JSON action of the last CMD message sent to a room. Helpers search
 * fragments recursively, wait for dialog fragments to show their views, and scroll recycler views
 * to a position before tapping.
 */
package com.elsanix.honourfamily.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsanix.honourfamily.AppTest;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.TabUI;
import com.elsanix.honourfamily.utils.KeyWoldUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.views.dialogfragment.GiftDialogFragment;
import com.elsanix.honourfamily.views.dialogfragment.LiveAttentionDialogFragment;
import com.elsanix.honourfamily.views.dialogfragment.PayDialogFragment;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.IMServer;

import backend.Backend;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric supplies the simulated activities, fragments, main looper, dialogs and toasts.
 * Static fields of the app survive between tests, so a test that fills one, such as the keyword
 * map, clears it itself.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    /**
     * Application context from MyApplication.getInstance(), used for shared preferences, granted
     * permissions, intents and string resources.
     */
    private Context app;
    /**
     * Store whose first(table, key, value, ...) returns the first matching row as a JSONObject, or
     * null when none matches. Tests both read rows and edit them in place to set up a state, such
     * as a finished live or a zero balance.
     */
    private Backend backend;

    /**
     * Every controller that open() creates, in opening order. tearDown walks it backwards, so a
     * screen is destroyed before the screen it was started from.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Runs before each test and before any LiveUI is opened, so LiveUI's bindService call for
     * RecordScreenService connects to this service's binder.
     */
    @Before
    public void setUp() {
        backend = AppTest.backend();
        app = MyApplication.getInstance();
        // The system's binding of LiveUI to its screen recording service.
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, RecordScreenService.class),
                Robolectric.setupService(RecordScreenService.class).onBind(null));
    }

    /** Closes the screens a test opened, so none of them stays on the event bus. */
    @After
    public void tearDown() {
        // Reverse order: LiveUI is opened after the FragmentActivity it was started from, so it
        // goes first. Each controller passes through pause, stop and destroy, so every lifecycle
        // callback runs.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void browseLivesAndOpenOne() {
        // Seed user 1 must be in preferences before TabUI is created.
        login(1);
        TabUI tab = open(TabUI.class, null);
        // Posting this event string on the default bus switches TabUI to the live tab.
        EventBus.getDefault().post("constant_event_live_tab");
        LiveFragment live = find(tab.getSupportFragmentManager(), LiveFragment.class);
        // The live tab builds its page list only after loading, so wait until mFragmentList
        // exists.
        AppTest.until(() -> live.mFragmentList != null);
        LiveTypeFragment all = (LiveTypeFragment) live.mFragmentList.get(0);
        // Page 0 is taken as the list of all lives; tapping its first row must start LiveUI.
        holderAt(all.rv_live, 0).itemView.performClick();
        Intent next = nextStarted(tab);
        assertEquals(LiveUI.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void watchALiveAndLeave() {
        login(1);
        LiveUI ui = openLive(1);
        LiveLayerFragment layer = layer(ui);
        // The anchor name appears once the live detail for live 1 has loaded; its seed viewer
        // count of 327 is shown with it.
        AppTest.until(() -> "李明".equals(layer.tv_live_tutor_name.getText().toString()));
        assertEquals("327", layer.tv_live_look_number.getText().toString());
        LiveViewFragment view = find(ui.getSupportFragmentManager(), LiveViewFragment.class);
        // The player of live 1 must actually start playing.
        AppTest.until(() -> view.pl_video_view.isPlaying());
        // Joining the room sends a CMD message to room1 whose action type is "1".
        assertEquals("1", action(last("room1")).getString("type"));
        AppTest.until(() -> AppTest.inChatRoom("room1"));

        // Closing the live finishes LiveUI and the store count drops by one, from 327 to 326.
        layer.iv_live_close.performClick();
        AppTest.until(ui::isFinishing);
        assertEquals(326, backend.getStore().first("lives", "liveId", 1).getIntValue("onlineNum"));
        // The screen is removed from screens and destroyed here, so the room exit can be checked
        // now and tearDown does not destroy it a second time.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        assertFalse(AppTest.inChatRoom("room1"));
    }

    @Test
    public void chatInTheRoom() {
        login(1);
        LiveUI ui = openLive(1);
        LiveLayerFragment layer = loaded(ui);
        // Rows already in the message list; the two new messages are counted from here.
        int rows = layer.mItems.size();
        layer.et_live_content.setText("老师好");
        // The send action of the soft keyboard posts the text, with no button tap needed.
        layer.et_live_content.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A chat message goes to room1 as action type "3", with the typed text as content.
        JSONObject sent = action(last("room1"));
        assertEquals("3", sent.getString("type"));
        assertEquals("老师好", sent.getString("content"));
        // The sender's own message is added to the list locally as one more row.
        AppTest.until(() -> layer.mItems.size() == rows + 1);

        // Simulates another room member, hf5, sending a type "3" chat action to room1.
        EMMessage other = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        other.setChatType(EMMessage.ChatType.ChatRoom);
        other.setFrom("hf5");
        other.setTo("room1");
        other.addBody(new EMCmdMessageBody("{\"type\":\"3\",\"content\":\"大家好\",\"userName\":\"小红\"}"));
        IMServer.deliver(other);
        AppTest.until(() -> layer.mItems.size() == rows + 2);
        // With n rows before, the own message sits at index n and the received one at n + 1. For
        // example, with 2 rows they sit at 2 and 3.
        View row = holderAt(layer.rv_live_message, rows + 1).itemView;
        assertEquals("大家好", ((TextView) row.findViewById(R.id.tv_item_live_content)).getText().toString());
    }

    @Test
    public void aBlockedWordIsMaskedEachTimeItIsSaid() {
        login(1);
        LiveLayerFragment layer = loaded(openLive(1));
        try {
            // Loads the blocked-word list into the static map KeyWoldUtils.sKeyWoldList; the test
            // waits until it holds the word.
            KeyWoldUtils.getKeyWorld();
            AppTest.until(() -> KeyWoldUtils.sKeyWoldList.containsValue("傻瓜"));
            layer.et_live_content.setText("傻瓜和傻瓜");
            layer.et_live_content.onEditorAction(EditorInfo.IME_ACTION_SEND);
            // Both occurrences are replaced, each two-character word by two asterisks, while the
            // text between them is kept.
            assertEquals("**和**", action(last("room1")).getString("content"));
        } finally {
            // Clears the static map even when an assertion fails, so later tests see no blocked
            // words.
            KeyWoldUtils.sKeyWoldList.clear();
        }
    }

    @Test
    public void sendAGift() {
        login(1);
        LiveUI ui = openLive(1);
        LiveLayerFragment layer = loaded(ui);
        GiftDialogFragment gifts = openGifts(layer);
        // Gift 0 is the first gift on the first page.
        pickGift(gifts, 0);
        click(gifts, R.id.tv_gift_send_btn);
        // The live's honour money rises from its seed 592 to 593, and user 1's diamonds fall from
        // 300 to 299, so gift 0 costs one.
        AppTest.until(() -> "593".equals(layer.tv_live_honour_money.getText().toString()));
        assertEquals(299, backend.getStore().first("users", "uid", 1).getIntValue("honourDiamond"));
        // A gift is announced to the room as action type "4".
        assertEquals("4", action(last("room1")).getString("type"));
    }

    @Test
    public void followAndUnfollowTheAnchor() {
        login(1);
        // Live 4's anchor is uid 8, whom user 1 does not follow yet, so the layer opens a follow
        // prompt by itself under this tag.
        LiveUI ui = openLive(4);
        LiveLayerFragment layer = loaded(ui);
        LiveAttentionDialogFragment prompt = (LiveAttentionDialogFragment)
                layer.getChildFragmentManager().findFragmentByTag("LiveAttentionDialogFragment");
        AppTest.until(() -> prompt.getView() != null);
        // Following from the prompt flips the layer button, raises the count from 1 to 2, and
        // dismisses the prompt.
        click(prompt, R.id.fl_live_tutor_attention_btn);
        AppTest.until(() -> "已关注".equals(layer.tv_live_attention_btn.getText().toString()));
        assertEquals("2", layer.tv_live_attention_number.getText().toString());
        assertFalse(prompt.isAdded());

        // Tapping the layer button again unfollows: the label and count go back, and the follows
        // row for target 8 is gone.
        layer.tv_live_attention_btn.performClick();
        AppTest.until(() -> "+关注".equals(layer.tv_live_attention_btn.getText().toString()));
        assertEquals("1", layer.tv_live_attention_number.getText().toString());
        assertNull(backend.getStore().first("follows", "uid", 1, "targetId", 8));
    }


    @Test
    public void reportTheLiveFromTheAnchorsCard() {
        login(1);
        LiveLayerFragment layer = loaded(openLive(1));
        // Tapping the anchor's avatar opens the user card dialog for 李明.
        layer.iv_live_tutor_head_image.performClick();
        Fragment card = shown(layer.getChildFragmentManager(), "LiveUserInfoDialogFragment");
        assertEquals("李明", text(card.getView(), R.id.tv_user_info_name));
        click(card, R.id.tv_user_info_report);
        Fragment report = shown(layer.getChildFragmentManager(), "LiveReportDialogFragment");
        android.view.ViewGroup causes = report.getView().findViewById(R.id.ll_pop_report_live_cause);
        // The report dialog adds one view per cause after loading; six are expected before
        // picking.
        AppTest.until(() -> causes.getChildCount() == 6);
        causes.getChildAt(0).performClick();
        // Causes 0 and 2 are picked; the stored reason joins their names with a comma in that
        // order.
        causes.getChildAt(2).performClick();
        ((TextView) report.getView().findViewById(R.id.et_report_content)).setText("直播内容不当");
        // Posting the report dismisses the dialog, shows a toast, and stores a reports row keyed
        // by user and live.
        click(report, R.id.tv_report_post_btn);
        AppTest.until(() -> !report.isAdded());
        assertEquals("举报成功.", ShadowToast.getTextOfLatestToast());
        JSONObject row = backend.getStore().first("reports", "uid", 1, "liveId", 1);
        assertEquals("色情低俗,广告骚扰", row.getString("reason"));
        assertEquals("直播内容不当", row.getString("opinion"));
    }

    @Test
    public void followAViewerFromTheirCard() {
        login(1);
        LiveLayerFragment layer = loaded(openLive(1));
        // The first avatar slot is the top contributor of this live, 小刚 (uid 6).
        layer.iv_live_user_five.performClick();
        Fragment card = shown(layer.getChildFragmentManager(), "LiveUserInfoDialogFragment");
        assertEquals("小刚", text(card.getView(), R.id.tv_user_info_name));
        click(card, R.id.fl_user_info_attention_btn);
        // Following the viewer writes a follows row from user 1 to target 6.
        AppTest.until(() -> backend.getStore().first("follows", "uid", 1, "targetId", 6) != null);
        // Following a viewer leaves the anchor's button and count alone.
        assertEquals("已关注", layer.tv_live_attention_btn.getText().toString());
        // User 1 already follows anchor uid 2, whose seed count is 4.
        assertEquals("4", layer.tv_live_attention_number.getText().toString());
        // A second tap unfollows.
        AppTest.until(() -> "取消关注".equals(text(card.getView(), R.id.tv_user_info_attention_btn)));
        click(card, R.id.fl_user_info_attention_btn);
        AppTest.until(() -> backend.getStore().first("follows", "uid", 1, "targetId", 6) == null);
    }

    @Test
    public void unfollowTheAnchorFromTheirCard() {
        login(1);
        LiveLayerFragment layer = loaded(openLive(1));
        layer.iv_live_tutor_head_image.performClick();
        Fragment card = shown(layer.getChildFragmentManager(), "LiveUserInfoDialogFragment");
        // User 1 already follows anchor uid 2, so the card opens in the followed state.
        assertEquals("取消关注", text(card.getView(), R.id.tv_user_info_attention_btn));
        click(card, R.id.fl_user_info_attention_btn);
        // The button keeps the followed state until the server answers.
        assertEquals("取消关注", text(card.getView(), R.id.tv_user_info_attention_btn));
        // After the server answers, the label becomes "关注" and the follows row for target 2 is
        // gone.
        AppTest.until(() -> "关注".equals(text(card.getView(), R.id.tv_user_info_attention_btn)));
        assertNull(backend.getStore().first("follows", "uid", 1, "targetId", 2));
    }

    @Test
    public void anchorReopensAChatFromRecentContactsWithoutGifts() {
        // User 6 is the anchor of live 7 and opens it as a broadcast.
        login(6);
        LiveLayerFragment layer = loaded(openPush(7));
        // A text message from hf1 to hf6 whose attributes carry the sender's display name and id.
        // The chat header later shows that name.
        EMMessage hello = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        hello.setFrom("hf1");
        hello.setTo("hf6");
        hello.addBody(new com.hyphenate.chat.EMTextMessageBody("老师好"));
        hello.setAttribute("family_from_name", "张三");
        hello.setAttribute("family_from_id", "1");
        IMServer.deliver(hello);
        layer.iv_live_recent_contacter.performClick();
        Fragment recent = shown(layer.getChildFragmentManager(), "RecentContacterDialogFragment");
        AppTest.until(() -> recent.getView().findViewById(R.id.ease_list) != null);
        android.widget.ListView contacts = recent.getView().findViewById(R.id.ease_list);
        // The list is measured and laid out by hand so it has child views; getChildAt(0) returns
        // null without a layout.
        contacts.measure(0, 0);
        contacts.layout(0, 0, 1080, 2000);
        contacts.performItemClick(contacts.getChildAt(0), 0, 0);
        Fragment chat = shown(layer.getChildFragmentManager(), "LiveChatDialogFragment");
        AppTest.until(() -> chat.getView().findViewById(R.id.ease_bt_more) != null);
        assertEquals("张三", text(chat.getView(), R.id.tv_chat_name));
        // This chat has no gift list, so the more button opens no gift picker.
        click(chat, R.id.ease_bt_more);
        // Runs posted main-thread work, so a gift picker that was posted would already be added
        // when checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(chat.getChildFragmentManager().findFragmentByTag("LiveChatGiftDialogFragment"));
    }

    @Test
    public void chatPrivatelyWithTheAnchorAndSendAGift() {
        login(1);
        LiveLayerFragment layer = loaded(openLive(1));
        layer.iv_live_tutor_head_image.performClick();
        Fragment card = shown(layer.getChildFragmentManager(), "LiveUserInfoDialogFragment");
        // The card's private-message button opens a chat dialog with the anchor.
        click(card, R.id.fl_user_info_private_message_btn);
        Fragment chat = shown(layer.getChildFragmentManager(), "LiveChatDialogFragment");
        AppTest.until(() -> chat.getView().findViewById(R.id.ease_bt_send) != null);
        ((TextView) chat.getView().findViewById(R.id.ease_et_message)).setText("老师您好");
        click(chat, R.id.ease_bt_send);
        // The private message goes to the anchor's IM id, hf2.
        assertEquals("hf2", IMServer.getSentMessages().get(IMServer.getSentMessages().size() - 1).getTo());

        click(chat, R.id.ease_bt_more);
        Fragment gifts = shown(chat.getChildFragmentManager(), "LiveChatGiftDialogFragment");
        // The gift dialog inside the chat loads user 1's balance of 300 diamonds.
        AppTest.until(() -> text(gifts.getView(), R.id.tv_gift_diamond_balance).equals("钻石: 300"));
        GiftFragment page = (GiftFragment) gifts.getChildFragmentManager().getFragments().get(0);
        // Gift 1 costs two diamonds, so the balance falls from 300 to 298.
        holderAt(page.rv_live_gift, 1).itemView.performClick();
        click(gifts, R.id.tv_gift_send_btn);
        AppTest.until(() -> !gifts.isAdded());
        assertEquals(298, backend.getStore().first("users", "uid", 1).getIntValue("honourDiamond"));
        // A gift sent from a private chat is still announced in room1, flagged by
        // isFromPrivateChat.
        assertTrue(action(last("room1")).getBooleanValue("isFromPrivateChat"));
    }

    @Test
    public void seeTheContributionRanking() {
        login(1);
        LiveUI ui = openLive(1);
        LiveLayerFragment layer = loaded(ui);
        // Tapping the honour-money area starts ContributionListUI, which is then opened from the
        // captured intent.
        layer.ll_live_honour_money.performClick();
        ContributionListUI list = open(ContributionListUI.class, nextStarted(ui));
        ContributionListFragment thisLive = find(list.getSupportFragmentManager(), ContributionListFragment.class);
        // The first row of this live's ranking is its top contributor, 小刚, with 520.
        View first = holderAt(thisLive.rv_contribution_list, 0).itemView;
        assertEquals("小刚", text(first, R.id.tv_item_contribution_list_user_name));
        assertEquals("贡献: 520", text(first, R.id.tv_item_contribution_list_value));
    }

    @Test
    public void shareTheLive() {
        login(1);
        LiveLayerFragment layer = loaded(openLive(1));
        // Makes the share call report success; the finally block resets it to null so other tests
        // are unaffected.
        com.umeng.socialize.UMShareAPI.setTestShareResult(true);
        try {
            layer.iv_live_share.performClick();
            Fragment share = shown(layer.getChildFragmentManager(), "ShareDialogFragment");
            click(share, R.id.fl_share_wx);
            AppTest.until(() -> "分享成功.".equals(ShadowToast.getTextOfLatestToast()));
            // The share is counted on the live row only; video 1's shareNum stays 0.
            AppTest.until(() -> backend.getStore().first("lives", "liveId", 1).getIntValue("shareNum") == 1);
            assertEquals(0, backend.getStore().first("videos", "videoId", 1).getIntValue("shareNum"));
        } finally {
            com.umeng.socialize.UMShareAPI.setTestShareResult(null);
        }
    }

    @Test
    public void recordAClipAndShareIt() throws Exception {
        login(1);
        // External storage is set as mounted before LiveUI opens.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        LiveUI ui = openLive(1);
        LiveLayerFragment layer = loaded(ui);
        layer.iv_live_record_screen.performClick();
        assertEquals(View.VISIBLE, ui.fl_live_record_screen.getVisibility());
        // The record button asks for screen capture; the request is answered RESULT_OK as if the
        // user allowed it.
        ui.rsv_live_record_screen_btn.performClick();
        Intent capture = nextStarted(ui);
        answer(ui, capture, Activity.RESULT_OK, new Intent());
        assertTrue(ui.rsv_live_record_screen_btn.isRecord());
        // What the recorder wrote.
        java.nio.file.Files.write(new java.io.File(ui.mVideoPath).toPath(), new byte[]{0, 0, 0, 24});
        ui.iv_live_stop_record_screen.performClick();
        // Stopping uploads the clip, shows the success toast, opens the share dialog, and hides
        // the recording panel.
        AppTest.until(() -> ui.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment") != null);
        assertEquals("视频上传成功.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ui.fl_live_record_screen.getVisibility());
    }

    @Test
    public void startABroadcastWithACoverAndTopics() throws Exception {
        // Marks live 7 of anchor uid 6 as ended, status 2, before the new broadcast starts.
        backend.getStore().first("lives", "liveId", 7).put("status", 2);
        login(6);
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.CAMERA);
        StartLiveUI start = open(StartLiveUI.class, null);
        start.iv_live_start_img.performClick();
        java.io.File cover = new java.io.File(app.getCacheDir(), "cover.png");
        // A tiny file starting with a PNG signature serves as the picked cover. The picker's
        // answer carries it as a BaseMedia list under Boxing.EXTRA_RESULT.
        java.nio.file.Files.write(cover.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        java.util.ArrayList<com.bilibili.boxing.model.entity.BaseMedia> picked = new java.util.ArrayList<>();
        picked.add(new com.bilibili.boxing.model.entity.BaseMedia(cover.getPath()));
        answer(start, nextStarted(start), Activity.RESULT_OK,
                new Intent().putExtra(com.bilibili.boxing.Boxing.EXTRA_RESULT, picked));
        start.et_live_start_title.setText("周末露营");

        start.tv_live_start_live_add_topic.performClick();
        Intent toTopics = nextStarted(start);
        // AddTopicUI is opened with a parcel copy of the intent, so it gets its extras as a real
        // launch would.
        AddTopicUI topics = open(AddTopicUI.class, parceled(toTopics));
        holderAt(topics.rv_live_add_topic, 4).itemView.performClick();
        holderAt(topics.rv_live_add_topic, 5).itemView.performClick();
        topics.tv_live_add_topic_post.performClick();
        // The topics screen's result goes back to StartLiveUI; picking rows 4 and 5 gives two
        // topic views.
        answer(start, toTopics, Activity.RESULT_OK, parceled(shadowOf(topics).getResultIntent()));
        assertEquals(2, start.fl_start_live_topic.getChildCount());

        start.tv_live_start_live_start.performClick();
        // Starting the live opens the push screen with is_anchor set, live_id, and the new row's
        // pushUrl.
        Intent push = nextStarted(start);
        assertEquals("开播成功.", ShadowToast.getTextOfLatestToast());
        assertTrue(push.getBooleanExtra("is_anchor", false));
        JSONObject live = backend.getStore().first("lives", "liveId", push.getIntExtra("live_id", -1));
        assertEquals("周末露营", live.getString("title"));
        // Picked topics are stored by name, joined with a comma in pick order.
        assertEquals("旅行,读书", live.getString("topics"));
        assertEquals(live.getString("pushUrl"), push.getStringExtra("push_url"));
    }

    @Test
    public void broadcastAndSetTheBeauty() {
        login(6);
        LiveUI ui = openPush(7);
        LiveLayerFragment layer = loaded(ui);
        // In an anchor's broadcast the beauty button shows and the screen-record button is hidden.
        assertEquals(View.VISIBLE, layer.iv_live_beauty.getVisibility());
        assertEquals(View.GONE, layer.iv_live_record_screen.getVisibility());
        PushStreamFragment push = find(ui.getSupportFragmentManager(), PushStreamFragment.class);
        layer.iv_live_beauty.performClick();
        Fragment beauty = shown(layer.getChildFragmentManager(), "LiveBeautyDialogFragment");
        android.widget.SeekBar white = beauty.getView().findViewById(R.id.sb_live_beauty_skin_white);
        // The skin-whitening bar starts at 50.
        AppTest.until(() -> white.getProgress() == 50);
        white.setProgress(80);
        // Moving it to 80 sets mSkinWhite to 0.8, which is progress / 100, within 0.001.
        assertEquals(0.8f, push.mSkinWhite, 0.001f);
    }

    @Test
    public void endABroadcast() {
        login(6);
        LiveUI ui = openPush(7);
        LiveLayerFragment layer = loaded(ui);
        layer.iv_live_close.performClick();
        Fragment confirm = shown(layer.getChildFragmentManager(), "ConfirmCloseLiveDialogFragment");
        // Confirming the close ends the broadcast: the over panel shows the anchor's name and the
        // store sets live 7 to status 2.
        click(confirm, R.id.tv_pop_confirm_close_live_close);
        AppTest.until(() -> ui.ll_live_over.getVisibility() == View.VISIBLE);
        assertEquals("小刚", ui.tv_live_anchor_name.getText().toString());
        assertEquals(2, backend.getStore().first("lives", "liveId", 7).getIntValue("status"));
        // The panel's confirm button finishes LiveUI.
        ui.tv_live_close_live_confirm.performClick();
        assertTrue(ui.isFinishing());
    }

    @Test
    public void publishALiveNotice() {
        login(2);
        LiveNoticeUI notice = open(LiveNoticeUI.class, null);
        notice.et_live_notice_title.setText("下周家长课堂");
        notice.tv_live_notice_start_time.performClick();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so month 4 is May and the text reads 2030-5-6.
        date.updateDate(2030, 4, 6);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle after each dialog button, since the time picker opens only after the date is
        // chosen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Hour and minute are written without zero padding: 9 and 5 give "9:5:00".
        assertEquals("2030-5-6 9:5:00", notice.tv_live_notice_start_time.getText().toString());
        notice.et_live_notice_desc.setText("聊聊孩子的作业习惯");
        notice.tv_live_notice_publish.performClick();
        AppTest.until(notice::isFinishing);
        assertEquals("发布成功.", ShadowToast.getTextOfLatestToast());
        JSONObject row = backend.getStore().first("activities", "title", "下周家长课堂");
        // The notice is stored in the activities table with the same start time text.
        assertEquals("2030-5-6 9:5:00", row.getString("beginTime"));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void aPlaybackHidesTheChatAndPauses() {
        login(1);
        // Live 6 is a playback, so the chat input is hidden and the progress bar shows.
        LiveUI ui = openLive(6);
        LiveLayerFragment layer = loaded(ui);
        assertEquals(View.GONE, layer.et_live_content.getVisibility());
        assertEquals(View.VISIBLE, layer.ll_live_play_back_progress.getVisibility());
        LiveViewFragment view = find(ui.getSupportFragmentManager(), LiveViewFragment.class);
        AppTest.until(() -> view.pl_video_view.isPlaying());
        // The pause button stops the player.
        layer.iv_live_pause_btn.performClick();
        assertFalse(view.pl_video_view.isPlaying());
    }

    @Test
    public void cancellingTheUnfinishedBroadcastEndsIt() {
        // User 6 still has live 7 unfinished, and TabUI asks about it in an AlertDialog.
        login(6);
        TabUI tab = open(TabUI.class, null);
        AppTest.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppTest.until(() -> backend.getStore().first("lives", "liveId", 7).getIntValue("status") == 2);
        assertNull(shadowOf(tab).peekNextStartedActivity());
    }

    @Test
    public void atMostTwoTopics() {
        login(6);
        // Opens the topic picker with an empty list of already selected topics.
        Intent intent = new Intent(app, AddTopicUI.class).putExtra("already_selected_topic_beans", new java.util.ArrayList<>());
        AddTopicUI topics = open(AddTopicUI.class, intent);
        for (int i = 0; i < 3; i++) {
            holderAt(topics.rv_live_add_topic, i).itemView.performClick();
        }
        // The third tap is refused with a toast, leaving exactly two topics selected.
        assertEquals("最多只能添加2个话题.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, topics.mAlreadySelectedTopic.size());
    }

    @Test
    public void aBroadcastNeedsACover() {
        login(6);
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.CAMERA);
        StartLiveUI start = open(StartLiveUI.class, null);
        start.et_live_start_title.setText("周末露营");
        // With a title but no cover, starting shows a toast and opens no screen.
        start.tv_live_start_live_start.performClick();
        assertEquals("请选择直播封面。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).peekNextStartedActivity());
    }

    @Test
    public void aNoticeNeedsAStartTime() {
        login(2);
        LiveNoticeUI notice = open(LiveNoticeUI.class, null);
        notice.et_live_notice_title.setText("下周家长课堂");
        notice.et_live_notice_desc.setText("聊聊孩子的作业习惯");
        // Publishing without a start time shows the empty-time hint and keeps the screen open.
        notice.tv_live_notice_publish.performClick();
        assertEquals(app.getString(R.string.live_notice_time_empty_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(notice.isFinishing());
    }

    @Test
    public void aPaidLiveNotBoughtAsksToPay() {
        // User 5 has not bought the paid live.
        login(5);
        TabUI tab = open(TabUI.class, null);
        // Fees type 2 makes the current screen show a pay dialog instead of starting LiveUI.
        com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils.handleLiveFeesType(2);
        AppTest.until(() -> tab.getSupportFragmentManager().findFragmentByTag("PayDialogFragment") != null);
        assertNull(shadowOf(tab).peekNextStartedActivity());
    }

    @Test
    public void aGiftDearerThanTheBalanceIsRefusedByTheDialog() {
        login(1);
        LiveLayerFragment layer = loaded(openLive(1));
        GiftDialogFragment gifts = openGifts(layer);
        // Gift 7 is the last on page 0, and its price exceeds the 300-diamond balance.
        pickGift(gifts, 7);
        int sent = IMServer.getSentMessages().size();
        // The dialog refuses it locally: it shows a toast and sends no message.
        click(gifts, R.id.tv_gift_send_btn);
        assertEquals("余额不够,请充值钻石.", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, IMServer.getSentMessages().size());
    }

    @Test
    public void aGiftTheServerFindsUnaffordableIsRefusedWithItsMessage() {
        login(1);
        LiveLayerFragment layer = loaded(openLive(1));
        GiftDialogFragment gifts = openGifts(layer);
        // The store balance is zeroed after the dialog has read 300, so the dialog lets the send
        // through and the server refuses it.
        backend.getStore().first("users", "uid", 1).put("honourDiamond", 0);
        pickGift(gifts, 0);
        int sent = IMServer.getSentMessages().size();
        click(gifts, R.id.tv_gift_send_btn);
        AppTest.until(() -> "钻石余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        // No message is sent and the live's totalMoney stays at its seed value, "592".
        assertEquals(sent, IMServer.getSentMessages().size());
        assertEquals("592", backend.getStore().first("lives", "liveId", 1).getString("totalMoney"));
    }

    @Test
    public void aLiveThatEndedClosesWhenThePlayerFails() {
        login(1);
        LiveUI ui = openLive(1);
        loaded(ui);
        // With the live marked ended in the store, a player error makes LiveUI finish with an
        // "ended" toast.
        backend.getStore().first("lives", "liveId", 1).put("status", 2);
        find(ui.getSupportFragmentManager(), LiveViewFragment.class).onError(null, -1);
        AppTest.until(ui::isFinishing);
        assertEquals("直播已经结束.", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    /** The stored login of a seed user, as LoginUI leaves it, and the IM login. */
    private void login(int uid) {
        // Copies the seed user's row into the preference keys the app reads, with "c" holding the
        // uid as a string. Every test calls this before opening any screen.
        JSONObject u = backend.getStore().first("users", "uid", uid);
        SPUtils.put(app, "c", String.valueOf(uid));
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "nickname", u.getString("nickname"));
        SPUtils.put(app, "headlc", u.getString("userIcon"));
        SPUtils.put(app, "login_user_type", u.getIntValue("type"));
        SPUtils.put(app, "login_realName", u.getString("realName"));
        SPUtils.put(app, "login_im_id", u.getString("imId"));
        SPUtils.put(app, "isVip", u.getIntValue("vip"));
        // Logs the same user into IM, so room and private messages are sent as this user.
        AppTest.imLogin(u.getString("imId"));
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() creates, starts and resumes the activity. A null intent gives Robolectric's
        // default intent for the class.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** LiveUI as LiveUI.toLiveActivity(ctx, liveId, status) starts it. */
    private LiveUI openLive(int liveId) {
        // Starts from a plain FragmentActivity, so the intent comes from LiveUI.toLiveActivity
        // with the stored status of the live. Both screens stay in screens.
        FragmentActivity from = open(FragmentActivity.class, null);
        LiveUI.toLiveActivity(from, liveId, backend.getStore().first("lives", "liveId", liveId).getIntValue("status"));
        return open(LiveUI.class, nextStarted(from));
    }

    /** LiveUI as LiveUI.toPushActivity starts it for the anchor. */
    private LiveUI openPush(int liveId) {
        FragmentActivity from = open(FragmentActivity.class, null);
        // The anchor path passes the stored pushUrl of the live instead of its status.
        LiveUI.toPushActivity(from, liveId, backend.getStore().first("lives", "liveId", liveId).getString("pushUrl"));
        return open(LiveUI.class, nextStarted(from));
    }

    /** The intent as the system hands it over: a copy, extras included. */
    private static Intent parceled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        // A write and read through a Parcel gives an independent copy whose extras were
        // serialized, as in a real delivery. The parcel is recycled after reading.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The started screen answers with a result. */
    private static void answer(Activity activity, Intent request, int resultCode, Intent result) {
        // Delivers the result to onActivityResult, then runs the work it posted on the main
        // looper.
        shadowOf(activity).receiveResult(request, resultCode, result);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The dialog fragment with that tag once it shows its view. */
    private static Fragment shown(FragmentManager fm, String tag) {
        // Waits until the fragment is both added and has created its view, so callers can look up
        // child views at once.
        AppTest.until(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        return fm.findFragmentByTag(tag);
    }

    private static LiveLayerFragment layer(LiveUI ui) {
        return find(ui.getSupportFragmentManager(), LiveLayerFragment.class);
    }

    /** The layer once the live's detail has arrived. */
    private static LiveLayerFragment loaded(LiveUI ui) {
        LiveLayerFragment layer = layer(ui);
        // mLiveDetailBean is set once the detail request answers; most layer fields are filled
        // only after that.
        AppTest.until(() -> layer.mLiveDetailBean != null);
        return layer;
    }

    private static GiftDialogFragment openGifts(LiveLayerFragment layer) {
        layer.iv_live_gift.performClick();
        AppTest.until(() -> layer.getChildFragmentManager().findFragmentByTag("GiftDialogFragment") != null);
        GiftDialogFragment gifts = (GiftDialogFragment) layer.getChildFragmentManager().findFragmentByTag("GiftDialogFragment");
        // The balance label reads "钻石: " plus a number only after the balance has loaded.
        AppTest.until(() -> gifts.getView() != null && text(gifts.getView(), R.id.tv_gift_diamond_balance).startsWith("钻石: "));
        return gifts;
    }

    /** Taps the gift at index (8 a page) in the dialog's pages. */
    private static void pickGift(GiftDialogFragment gifts, int index) {
        ((android.support.v4.view.ViewPager) gifts.getView().findViewById(R.id.vp_pop_gift)).setCurrentItem(index / 8);
        // Waits for the pager to create the page fragment.
        AppTest.until(() -> gifts.getChildFragmentManager().getFragments().size() > index / 8);
        GiftFragment page = (GiftFragment) gifts.getChildFragmentManager().getFragments().get(index / 8);
        AppTest.until(() -> page.rv_live_gift != null);
        holderAt(page.rv_live_gift, index % 8).itemView.performClick();
        // Waits until the gift's data item is marked selected, so the send button acts on it.
        AppTest.until(() -> page.mDatas.get(index % 8).isSelected());
    }

    private static void click(Fragment f, int id) {
        // Throws if the fragment has no view or the id is missing, which fails the test.
        f.getView().findViewById(id).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last message this client sent to a chat room. */
    private static EMMessage last(String room) {
        List<EMMessage> sent = IMServer.getSentMessages();
        // Scans from the newest sent message, so the latest one to that room wins.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (room.equals(sent.get(i).getTo())) {
                return sent.get(i);
            }
        }
        // An AssertionError makes a missing room message fail the test, not return null.
        throw new AssertionError("nothing sent to " + room);
    }

    private static JSONObject action(EMMessage message) {
        // Parses the CMD body's action string as JSON; a message with a non-CMD body fails with a
        // cast error.
        return JSONObject.parseObject(((EMCmdMessageBody) message.getBody()).action());
    }

    private static Intent nextStarted(FragmentActivity activity) {
        // Waits for a start request, then takes it off the queue, so the next call sees the
        // following one.
        AppTest.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // Depth-first search over the fragments of this manager and the child managers of added
        // ones; the first match wins.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            Fragment child = f.isAdded() ? findOrNull(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return (T) child;
            }
        }
        // Failing here stops the test with the missing type's name.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Fragment findOrNull(FragmentManager fm, Class<?> type) {
        try {
            // Reuses find for child managers and turns its miss into null, so the outer loop can
            // go on.
            return find(fm, type.asSubclass(Fragment.class));
        } catch (AssertionError e) {
            return null;
        }
    }

    private static RecyclerView.ViewHolder holderAt(RecyclerView rv, int position) {
        // Waits until the adapter has an item at that position, then scrolls there so a holder
        // gets bound.
        AppTest.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        rv.scrollToPosition(position);
        AppTest.until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }
}
