package com.elsanix.honourfamily.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.views.dialogfragment.GiftDialogFragment;
import com.elsanix.honourfamily.views.dialogfragment.LiveAttentionDialogFragment;
import com.elsanix.honourfamily.views.dialogfragment.PayDialogFragment;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.IMServer;

import backend.Backend;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    private Context app;
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTest.backend();
        app = MyApplication.getInstance();
        // The system's binding of LiveUI to its screen recording service.
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, RecordScreenService.class),
                Robolectric.setupService(RecordScreenService.class).onBind(null));
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void browseLivesAndOpenOne() {
        login(1);
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        EventBus.getDefault().post("constant_event_live_tab");
        LiveFragment live = find(tab.getSupportFragmentManager(), LiveFragment.class);
        AppTest.until(() -> live.mFragmentList != null);
        LiveTypeFragment all = (LiveTypeFragment) live.mFragmentList.get(0);
        holderAt(all.rv_live, 0).itemView.performClick();
        Intent next = nextStarted(tab);
        assertEquals(LiveUI.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void watchALiveAndLeave() {
        login(1);
        LiveUI ui = openLive(1);
        LiveLayerFragment layer = layer(ui);
        AppTest.until(() -> "李明".equals(layer.tv_live_tutor_name.getText().toString()));
        assertEquals("327", layer.tv_live_look_number.getText().toString());
        LiveViewFragment view = find(ui.getSupportFragmentManager(), LiveViewFragment.class);
        AppTest.until(() -> view.pl_video_view.isPlaying());
        assertEquals("1", action(last("room1")).getString("type"));

        layer.iv_live_close.performClick();
        AppTest.until(ui::isFinishing);
        assertEquals(326, backend.getStore().first("lives", "liveId", 1).getIntValue("onlineNum"));
    }

    @Test
    public void chatInTheRoom() {
        login(1);
        LiveUI ui = openLive(1);
        LiveLayerFragment layer = loaded(ui);
        int rows = layer.mItems.size();
        layer.et_live_content.setText("老师好");
        layer.et_live_content.onEditorAction(EditorInfo.IME_ACTION_SEND);
        JSONObject sent = action(last("room1"));
        assertEquals("3", sent.getString("type"));
        assertEquals("老师好", sent.getString("content"));
        AppTest.until(() -> layer.mItems.size() == rows + 1);

        EMMessage other = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        other.setChatType(EMMessage.ChatType.ChatRoom);
        other.setFrom("hf5");
        other.setTo("room1");
        other.addBody(new EMCmdMessageBody("{\"type\":\"3\",\"content\":\"大家好\",\"userName\":\"小红\"}"));
        IMServer.deliver(other);
        AppTest.until(() -> layer.mItems.size() == rows + 2);
        View row = holderAt(layer.rv_live_message, rows + 1).itemView;
        assertEquals("大家好", ((TextView) row.findViewById(R.id.tv_item_live_content)).getText().toString());
    }

    @Test
    public void sendAGift() {
        login(1);
        LiveUI ui = openLive(1);
        LiveLayerFragment layer = loaded(ui);
        GiftDialogFragment gifts = openGifts(layer);
        pickGift(gifts, 0);
        click(gifts, R.id.tv_gift_send_btn);
        for (int i = 0; i < 50; i++) { AppTest.until(() -> true); try { Thread.sleep(100); } catch (Exception e) { } }
        System.out.println("DBG money=" + layer.tv_live_honour_money.getText() + " toast=" + ShadowToast.getTextOfLatestToast() + " db=" + backend.getStore().first("lives", "liveId", 1));
        AppTest.until(() -> "593".equals(layer.tv_live_honour_money.getText().toString()));
        assertEquals(299, backend.getStore().first("users", "uid", 1).getIntValue("honourDiamond"));
        assertEquals("4", action(last("room1")).getString("type"));
    }

    @Test
    public void followAndUnfollowTheAnchor() {
        login(1);
        LiveUI ui = openLive(4);
        LiveLayerFragment layer = loaded(ui);
        LiveAttentionDialogFragment prompt = (LiveAttentionDialogFragment)
                layer.getChildFragmentManager().findFragmentByTag("LiveAttentionDialogFragment");
        AppTest.until(() -> prompt.getView() != null);
        click(prompt, R.id.fl_live_tutor_attention_btn);
        AppTest.until(() -> "已关注".equals(layer.tv_live_attention_btn.getText().toString()));
        assertEquals("2", layer.tv_live_attention_number.getText().toString());
        assertFalse(prompt.isAdded());

        layer.tv_live_attention_btn.performClick();
        AppTest.until(() -> "+关注".equals(layer.tv_live_attention_btn.getText().toString()));
        assertEquals("1", layer.tv_live_attention_number.getText().toString());
        assertNull(backend.getStore().first("follows", "uid", 1, "targetId", 8));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void aPaidLiveNotBoughtAsksToPay() {
        login(5);
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils.handleLiveFeesType(2);
        AppTest.until(() -> tab.getSupportFragmentManager().findFragmentByTag("PayDialogFragment") != null);
        assertNull(shadowOf(tab).peekNextStartedActivity());
    }

    @Test
    public void aGiftDearerThanTheBalanceIsRefusedByTheDialog() {
        login(1);
        LiveLayerFragment layer = loaded(openLive(1));
        GiftDialogFragment gifts = openGifts(layer);
        pickGift(gifts, 7);
        int sent = IMServer.getSentMessages().size();
        click(gifts, R.id.tv_gift_send_btn);
        assertEquals("余额不够,请充值钻石.", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, IMServer.getSentMessages().size());
    }

    @Test
    public void aGiftTheServerFindsUnaffordableIsRefusedWithItsMessage() {
        login(1);
        LiveLayerFragment layer = loaded(openLive(1));
        GiftDialogFragment gifts = openGifts(layer);
        backend.getStore().first("users", "uid", 1).put("honourDiamond", 0);
        pickGift(gifts, 0);
        int sent = IMServer.getSentMessages().size();
        click(gifts, R.id.tv_gift_send_btn);
        AppTest.until(() -> "钻石余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent, IMServer.getSentMessages().size());
        assertEquals("592", backend.getStore().first("lives", "liveId", 1).getString("totalMoney"));
    }

    @Test
    public void aLiveThatEndedClosesWhenThePlayerFails() {
        login(1);
        LiveUI ui = openLive(1);
        loaded(ui);
        backend.getStore().first("lives", "liveId", 1).put("status", 2);
        find(ui.getSupportFragmentManager(), LiveViewFragment.class).onError(null, -1);
        AppTest.until(ui::isFinishing);
        assertEquals("直播已经结束.", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    /** The stored login of a seed user, as LoginUI leaves it, and the IM login. */
    private void login(int uid) {
        JSONObject u = backend.getStore().first("users", "uid", uid);
        SPUtils.put(app, "c", String.valueOf(uid));
        SPUtils.put(app, "isLogin", true);
        SPUtils.put(app, "nickname", u.getString("nickname"));
        SPUtils.put(app, "headlc", u.getString("userIcon"));
        SPUtils.put(app, "login_user_type", u.getIntValue("type"));
        SPUtils.put(app, "login_realName", u.getString("realName"));
        SPUtils.put(app, "login_im_id", u.getString("imId"));
        SPUtils.put(app, "isVip", u.getIntValue("vip"));
        EMClient.getInstance().logout(false, null);
        EMClient.getInstance().login(u.getString("imId"), "pwd", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        AppTest.until(() -> EMClient.getInstance().isLoggedInBefore());
    }

    /** LiveUI as LiveUI.toLiveActivity(ctx, liveId, status) starts it. */
    private LiveUI openLive(int liveId) {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveUI.toLiveActivity(from, liveId, backend.getStore().first("lives", "liveId", liveId).getIntValue("status"));
        return Robolectric.buildActivity(LiveUI.class, nextStarted(from)).setup().get();
    }

    private static LiveLayerFragment layer(LiveUI ui) {
        return find(ui.getSupportFragmentManager(), LiveLayerFragment.class);
    }

    /** The layer once the live's detail has arrived. */
    private static LiveLayerFragment loaded(LiveUI ui) {
        LiveLayerFragment layer = layer(ui);
        AppTest.until(() -> layer.mLiveDetailBean != null);
        return layer;
    }

    private static GiftDialogFragment openGifts(LiveLayerFragment layer) {
        layer.iv_live_gift.performClick();
        AppTest.until(() -> layer.getChildFragmentManager().findFragmentByTag("GiftDialogFragment") != null);
        GiftDialogFragment gifts = (GiftDialogFragment) layer.getChildFragmentManager().findFragmentByTag("GiftDialogFragment");
        AppTest.until(() -> gifts.getView() != null && text(gifts.getView(), R.id.tv_gift_diamond_balance).startsWith("钻石: "));
        return gifts;
    }

    /** Taps the gift at index (8 a page) in the dialog's pages. */
    private static void pickGift(GiftDialogFragment gifts, int index) {
        ((android.support.v4.view.ViewPager) gifts.getView().findViewById(R.id.vp_pop_gift)).setCurrentItem(index / 8);
        AppTest.until(() -> gifts.getChildFragmentManager().getFragments().size() > index / 8);
        GiftFragment page = (GiftFragment) gifts.getChildFragmentManager().getFragments().get(index / 8);
        AppTest.until(() -> page.rv_live_gift != null);
        holderAt(page.rv_live_gift, index % 8).itemView.performClick();
        AppTest.until(() -> page.mDatas.get(index % 8).isSelected());
    }

    private static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last message this client sent to a chat room. */
    private static EMMessage last(String room) {
        List<EMMessage> sent = IMServer.getSentMessages();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (room.equals(sent.get(i).getTo())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("nothing sent to " + room);
    }

    private static JSONObject action(EMMessage message) {
        return JSONObject.parseObject(((EMCmdMessageBody) message.getBody()).action());
    }

    private static Intent nextStarted(FragmentActivity activity) {
        AppTest.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            Fragment child = f.isAdded() ? findOrNull(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return (T) child;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Fragment findOrNull(FragmentManager fm, Class<?> type) {
        try {
            return find(fm, type.asSubclass(Fragment.class));
        } catch (AssertionError e) {
            return null;
        }
    }

    private static RecyclerView.ViewHolder holderAt(RecyclerView rv, int position) {
        AppTest.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        rv.scrollToPosition(position);
        AppTest.until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }
}
