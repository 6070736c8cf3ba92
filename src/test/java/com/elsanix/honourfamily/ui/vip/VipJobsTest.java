/*
 * Drives the VIP tab fragment and the VIP purchase activity under Robolectric, against the
 * in-process backend that AppTest supplies. Each test may first edit the backend's user record for
 * uid 1 and write the login preferences. It then either hosts the fragment in a bare
 * FragmentActivity or builds GetVipUI with a renewal extra. Because HTTP results arrive
 * asynchronously, the tests poll with AppTest.until before checking started intents, toasts,
 * tagged dialog fragments and the backend store. tearDown drains every OkHttp call and idles the
 * main looper, so late responses are handled before the next test starts.
 */
package com.elsanix.honourfamily.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsanix.honourfamily.AppTest;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.homepage.VideoDetailUI;
import com.elsanix.honourfamily.ui.login.LoginEntryUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import okhttp3.Dispatcher;

/**
 * The VIP screen and buying VIP, driven through the screens against the backend stand-in; the
 * billing stand-in leaves every payment unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {

    private Backend backend;
    /**
     * The live store record for uid 1: edits made here are what the backend serves, and reads
     * after an action show the backend's own updates, such as vip after a claim.
     */
    private JSONObject me;

    @Before
    public void setUp() {
        backend = AppTest.backend();
        // Fetched fresh before each test; tests change vip and vipTime on it before calling host
        // or getVip, because the screen requests the membership as soon as it loads.
        me = backend.getStore().first("users", "uid", 1);
    }

    @After
    public void tearDown() {
        // Page loads still on their way land in this test, not in the next one's looper.
        Dispatcher http = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Counts queued calls as well as running ones, since a request the dispatcher has not
        // started yet would otherwise be missed.
        AppTest.until(() -> http.runningCallsCount() + http.queuedCallsCount() == 0);
        // Idling after the wait runs the callbacks that finished calls posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login state LoginUI leaves for the seed user. */
    private static void logIn() {
        Context context = RuntimeEnvironment.getApplication();
        // Both keys go into the application's preferences, so every activity or fragment built
        // afterwards sees the same login.
        SPUtils.put(context, "isLogin", true);
        SPUtils.put(context, "c", "1");
    }

    @Test
    public void vipScreenShowsTheMembershipAndVipLives() {
        // vip 2 with a future vipTime makes the fragment show the renewal label and store isVip as
        // 2, and that value is then passed on in the renewal extra.
        me.put("vip", 2);
        me.put("vipTime", "2030-06-30 00:00:00");
        logIn();
        VipFragment f = host(VipFragment.newInstance());

        // Polled because the membership request finishes asynchronously; the expected text is the
        // date part of vipTime with the time of day dropped.
        AppTest.until(() -> "2030-06-30到期".equals(f.tv_vip_expire_time.getText().toString()));
        assertEquals("续费", f.tv_vip_get.getText().toString());
        assertEquals(2, SPUtils.getInt(f.getActivity(), "isVip"));
        VipViewPagerFragment lives = (VipViewPagerFragment) f.mFragmentList.get(0);
        // Page 0 of the pager holds the live list; a non-empty mItems proves its list request
        // returned rows.
        AppTest.until(() -> lives.mItems != null && !lives.mItems.isEmpty());

        f.tv_vip_get.performClick();
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once.
        Intent intent = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(GetVipUI.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("is_renview_vip"));
    }

    @Test
    public void memberOpensAVipVideo() {
        me.put("vip", 2);
        me.put("vipTime", "2030-06-30 00:00:00");
        logIn();
        VipFragment f = host(VipFragment.newInstance());
        AppTest.until(() -> SPUtils.getInt(f.getActivity(), "isVip") == 2);

        f.vp_vip.setCurrentItem(1);
        VipViewPagerFragment videos = (VipViewPagerFragment) f.mFragmentList.get(1);
        // Moving to page 1 lets that page load its list; the click waits until the first row has a
        // view holder.
        AppTest.until(() -> videos.rv_vip_viewpager.findViewHolderForAdapterPosition(0) != null);
        videos.rv_vip_viewpager.findViewHolderForAdapterPosition(0).itemView.performClick();
        // peekNextStartedActivity leaves the intent in place for the get call below.
        AppTest.until(() -> shadowOf(f.getActivity()).peekNextStartedActivity() != null);

        Intent intent = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(VideoDetailUI.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void guestIsSentToLogInToBuyVip() {
        // No logIn here, so the fragment shows the logged-out state.
        VipFragment f = host(VipFragment.newInstance());

        assertEquals("请登陆", f.tv_vip_expire_time.getText().toString());
        f.fl_buy_vip.performClick();
        Intent intent = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(LoginEntryUI.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void buyingAVipPlanStaysUnpaid() {
        logIn();
        // "0" as is_renview_vip opens GetVipUI as a fresh purchase rather than a renewal.
        GetVipUI ui = getVip("0");
        // The seeded plans render as three rows, so reaching that count means the plan request has
        // returned.
        AppTest.until(() -> ui.ll_vip_combo.getChildCount() == 3);

        ui.ll_vip_combo.getChildAt(0).findViewById(R.id.tv_item_vip_get).performClick();
        AppTest.until(() -> dialogView(ui, "PayDialogFragment") != null);
        // Picks the ll_pay_zfb option, then confirms; payment never succeeds, and the failure
        // toast is awaited.
        dialogView(ui, "PayDialogFragment").findViewById(R.id.ll_pay_zfb).performClick();
        dialogView(ui, "PayDialogFragment").findViewById(R.id.tv_pay_confirm_pay).performClick();
        AppTest.until(() -> "支付宝支付失败.".equals(ShadowToast.getTextOfLatestToast()));

        // Clicking the first plan row leaves an order with businessType "5" and productId "2" at
        // status 0, and me keeps vip 0 because nothing was paid.
        JSONObject order = backend.getStore().first("orders", "uid", 1, "businessType", "5");
        assertEquals("2", order.getString("productId"));
        assertEquals(0, order.getIntValue("status"));
        assertEquals(0, me.getIntValue("vip"));
        assertFalse(ui.isFinishing());
    }

    @Test
    public void freeHonourVipIsClaimed() {
        logIn();
        GetVipUI ui = getVip("0");
        AppTest.until(() -> "¥0".equals(ui.tv_get_vip_honour_vip_price.getText().toString()));

        ui.tv_get_vip_get_honour_vip.performClick();
        // The latest dialog is the confirmation opened by the click; its positive button submits
        // the free claim.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_positive).performClick();
        // The activity finishes only after the claim succeeds, and by then the backend has set vip
        // to 1 on me.
        AppTest.until(ui::isFinishing);

        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, me.getIntValue("vip"));
    }

    @Test
    public void privilegeDetailOpensOnTap() {
        logIn();
        GetVipUI ui = getVip("0");
        AppTest.until(() -> ui.rv_vip_honour_privileg.findViewHolderForAdapterPosition(0) != null);

        ui.rv_vip_honour_privileg.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.ll_vip_privilege).performClick();
        AppTest.until(() -> dialogView(ui, "VipPrivilegeDetailDialogFragment") != null);
        TextView content = dialogView(ui, "VipPrivilegeDetailDialogFragment").findViewById(R.id.tv_vip_privilege_detail_content);
        // Row 0 of the privilege list opens a detail dialog whose text is privilegeDesc of the
        // store's vipPrivileges record with type 1.
        assertEquals(backend.getStore().first("vipPrivileges", "type", 1).getString("privilegeDesc"),
                content.getText().toString());
    }

    @Test
    public void memberCannotRenewALowerPlan() {
        logIn();
        // "1" opens GetVipUI in renewal mode, where the honour button shows the renewal label.
        GetVipUI ui = getVip("1");
        AppTest.until(() -> ui.ll_vip_combo.getChildCount() == 3);

        assertEquals("续费", ui.tv_get_vip_get_honour_vip.getText().toString());
        ui.ll_vip_combo.getChildAt(0).findViewById(R.id.tv_item_vip_get).performClick();
        // Checked straight after the click with no wait, so the refusal toast must be raised
        // synchronously.
        assertEquals("您只能续费当前等级会员或者更高等级会员", ShadowToast.getTextOfLatestToast());
        // Idling first gives a dialog commit posted to the looper the chance to appear before its
        // absence is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogView(ui, "PayDialogFragment"));
    }

    @Test
    public void readTheVipServiceProtocol() {
        logIn();
        GetVipUI ui = getVip("0");
        ui.tv_vip_server_protoco.performClick();
        AppTest.until(() -> shadowOf(ui).peekNextStartedActivity() != null);
        Intent intent = shadowOf(ui).getNextStartedActivity();
        // The captured intent is used to build the protocol screen, which then loads content from
        // the rules record with type 7.
        VipServiceProtocolUI protocol = Robolectric.buildActivity(VipServiceProtocolUI.class, intent).setup().get();

        assertEquals(backend.getStore().first("rules", "type", 7).getString("content"),
                protocol.tv_vip_service_protoco_text.getText().toString());
    }

    /** The view of the dialog fragment shown under tag, null when none is shown. */
    private static View dialogView(GetVipUI ui, String tag) {
        // The result is null until the dialog fragment is committed and again until its view is
        // created, so callers poll for a non-null view.
        Fragment dialog = ui.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null ? null : dialog.getView();
    }

    private static GetVipUI getVip(String isRenew) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetVipUI.class);
        intent.putExtra("is_renview_vip", isRenew);
        // setup takes the activity through creation to resume, so its page requests have started
        // by the time the activity is returned.
        return Robolectric.buildActivity(GetVipUI.class, intent).setup().get();
    }

    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when host returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }
}
