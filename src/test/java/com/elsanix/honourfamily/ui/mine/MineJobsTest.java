/*
 * Drives the mine tab and the screens it leads to under Robolectric. The seed user is logged in
 * through preferences written in setUp, not through the login screen. Each test opens an activity
 * with open, or from the intent the previous screen launched via next. It clicks views, waits for
 * the backend's replies, then checks toasts, texts, popups, dialogs, the local watch-history
 * database and rows in the backend store. list and row turn adapters into clickable row views,
 * while popup and confirmDialog reach the latest popup window and dialog. The figures asserted
 * come from seed data, such as 1250 coins, a 500.00 balance and 300 diamonds for uid 1.
 */
package com.elsanix.honourfamily.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsanix.honourfamily.AppTest;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.TabUI;
import com.elsanix.honourfamily.ui.login.LoginEntryUI;
import com.elsanix.honourfamily.ui.mine.SystemSetting.BandMyAccountUI;
import com.elsanix.honourfamily.ui.mine.SystemSetting.BandMyPhoneUI;
import com.elsanix.honourfamily.ui.mine.SystemSetting.HelpFeedbackUI;
import com.elsanix.honourfamily.ui.mine.SystemSetting.PasswordChangeUI;
import com.elsanix.honourfamily.ui.mine.SystemSetting.SystemSettingUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.WatchHistoryDBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * The jobs of the mine tab, each driven through its screens as a logged-in seed user (uid 1)
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Its store is read and altered directly. Rows are inserted, removed or edited before screens
     * load, and checked after they act.
     */
    private Backend backend;
    /**
     * The application context, whose preferences the screens read for the logged-in user.
     */
    private Context ctx;

    @Before
    public void setUp() {
        backend = AppTest.backend();
        ctx = RuntimeEnvironment.getApplication();
        // What LoginUI stores for the seed user.
        SPUtils.put(ctx, "isLogin", true);
        SPUtils.put(ctx, "c", "1");
        SPUtils.put(ctx, "sex", "1");
        SPUtils.put(ctx, "nickname", "张三");
        SPUtils.put(ctx, "tel", "13800000000");
    }

    // ------------------------------------------------------------ mine tab and profile

    @Test
    public void mineTabShowsTheProfileAndOpensScreens() {
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        // rb_tab_5 is the mine tab. Its profile loads over HTTP, so the name is waited for before
        // the follow and fan counts are read.
        tab.findViewById(R.id.rb_tab_5).performClick();
        AppTest.until(() -> "张三".equals(text(tab, R.id.tv_mine_name)));
        assertEquals("3", text(tab, R.id.tv_mine_follows));
        assertEquals("3", text(tab, R.id.tv_mine_fans));
        // The unread badge appears only after its own reply, so it gets a separate wait.
        AppTest.until(() -> tab.findViewById(R.id.tv_mess_num).getVisibility() == View.VISIBLE);
        assertEquals("3", text(tab, R.id.tv_mess_num));

        tab.findViewById(R.id.rl_fans).performClick();
        assertEquals(MyFansUI.class.getName(), next(tab).getComponent().getClassName());
        tab.findViewById(R.id.iv_system_message).performClick();
        // MessageUI is not imported here, so it is matched by its class name.
        assertEquals("com.elsanix.honourfamily.ui.homepage.MessageUI", next(tab).getComponent().getClassName());
        // Not yet authenticated (isReal 0): the approve row opens the authentication.
        tab.findViewById(R.id.ll_my_approve).performClick();
        assertEquals(NameAuthenTicationUI.class.getName(), next(tab).getComponent().getClassName());
    }

    @Test
    public void unreadBadgeStopsAt99() {
        // 120 unread rows on top of the seed's 3 make 123, which must show as 99.
        for (int i = 0; i < 120; i++) {
            // Each row belongs to uid 1 with status 0, the state the badge counts.
            backend.getStore().insert("messages", "msgId", new JSONObject().fluentPut("uid", 1).fluentPut("msgType", 1)
                    .fluentPut("status", 0).fluentPut("title", "通知" + i).fluentPut("content", "").fluentPut("time", "2018-06-09 08:30:00"));
        }
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        tab.findViewById(R.id.rb_tab_5).performClick();
        AppTest.until(() -> tab.findViewById(R.id.tv_mess_num).getVisibility() == View.VISIBLE);
        assertEquals("99", text(tab, R.id.tv_mess_num));
    }

    @Test
    public void loggedOutMineTabSendsEveryTapToLogin() {
        // Overrides the login flag from setUp for this test only.
        SPUtils.put(ctx, "isLogin", false);
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        tab.findViewById(R.id.rb_tab_5).performClick();
        // Runs posted view updates on the main looper before the name is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请登录", text(tab, R.id.tv_mine_name));
        // Any tap on the logged-out tab, here the account row, launches LoginEntryUI.
        tab.findViewById(R.id.ll_my_account).performClick();
        assertEquals(LoginEntryUI.class.getName(), next(tab).getComponent().getClassName());
    }

    // ------------------------------------------------------------ follows, fans, subscriptions, purchases

    @Test
    public void unfollowFromMyFollows() {
        MyAttentionUI ui = open(MyAttentionUI.class);
        // Waits for the seed's three follows.
        RecyclerView rv = list(ui, R.id.rv_my_attention, 3);
        // Newest follow first: uid 5 (小红), then the tutors 王芳 / 李明 by their real names.
        row(rv, 0).findViewById(R.id.ll_attention_cancel).performClick();
        AppTest.until(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row leaves the adapter once the unfollow succeeds, so 3 becomes 2.
        assertEquals(2, count(rv));
        // follows rows are looked up by uid and targetId. uid 5 was the first row.
        assertNull(backend.getStore().first("follows", "uid", 1, "targetId", 5));
    }

    @Test
    public void followBackAFan() {
        MyFansUI ui = open(MyFansUI.class);
        RecyclerView rv = list(ui, R.id.rv_my_fans, 3);
        // Newest fan first: 赵敏 (uid 7), whom uid 1 does not follow yet.
        View first = row(rv, 0);
        assertEquals("赵敏", ((TextView) first.findViewById(R.id.tv_item_fans_name)).getText().toString());
        first.findViewById(R.id.rl_fans_attention).performClick();
        AppTest.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the follow-back, a row from uid 1 to uid 7 exists.
        assertNotNull(backend.getStore().first("follows", "uid", 1, "targetId", 7));
    }

    @Test
    public void unsubscribeACourseAfterConfirming() {
        MySubscibeUI ui = open(MySubscibeUI.class);
        // The seed user has two subscriptions.
        RecyclerView rv = list(ui, R.id.rv_my_subscibe, 2);
        assertEquals("居家健身", ((TextView) row(rv, 0).findViewById(R.id.tv_my_subscibe_title)).getText().toString());
        // The cancel tap only raises a confirm dialog, so the subscription must still exist until
        // it is confirmed.
        row(rv, 0).findViewById(R.id.my_subscibe_cancle).performClick();
        assertNotNull(backend.getStore().first("subscriptions", "uid", 1, "cid", 3));
        confirmDialog();
        AppTest.until(() -> "取消订阅".equals(ShadowToast.getTextOfLatestToast()));
        // After confirming, one subscription is left in the list.
        assertEquals(1, count(rv));
        assertNull(backend.getStore().first("subscriptions", "uid", 1, "cid", 3));
    }

    @Test
    public void boughtLivesListAndOpenOne() {
        MyBuyUI ui = open(MyBuyUI.class);
        // The live tab is shown first, and its rows open LiveUI.
        RecyclerView rv = list(ui, R.id.rv_buy_live, 2);
        View first = row(rv, 0);
        first.performClick();
        Intent live = next(ui);
        assertEquals("com.elsanix.honourfamily.ui.live.LiveUI", live.getComponent().getClassName());
    }

    @Test
    public void boughtVideoGoesToTheDownloadQueue() {
        MyBuyUI ui = open(MyBuyUI.class);
        // Switches to the video tab before waiting for its list.
        ui.findViewById(R.id.rl_my_buy_video).performClick();
        RecyclerView rv = list(ui, R.id.rv_buy_video, 2);
        // Each row of the video list nests a ListView of videos, so the item is taken from the
        // inner adapter.
        ListView videos = row(rv, 0).findViewById(R.id.lv_adapter);
        View video = row(videos, 0);
        assertEquals("钢琴入门", ((TextView) video.findViewById(R.id.tv_my_buy_video_label)).getText().toString());
        video.findViewById(R.id.iv_my_buy_video_download).performClick();
        // The cache screen is launched with download set to 1, the same extra
        // downloadAQueuedVideoIntoTheCache opens it with.
        assertEquals("1", next(ui).getStringExtra("download"));
        // The tap queues one row in the local watch-history database with status false, not yet
        // downloaded.
        assertEquals(1, WatchHistoryDBUtils.getAllHistorybyStatus(false, "1").size());
        // A second tap finds the row already there.
        video.findViewById(R.id.iv_my_buy_video_download).performClick();
        // The second tap reports the video as already there instead of queuing it again.
        assertEquals("视频已下载", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------ addresses and the coin store

    @Test
    public void makeAnotherAddressTheDefault() {
        ShopAddressUI ui = open(ShopAddressUI.class);
        ListView list = ui.findViewById(R.id.rc_shop_address);
        // The adapter is set only after the reply, so null is checked before counting the two
        // addresses.
        AppTest.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        row(list, 1).findViewById(R.id.iv_isDefault).performClick();
        AppTest.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only one address stays default: making id 2 the default clears id 1.
        assertEquals(1, backend.getStore().first("addresses", "id", 2).getIntValue("isDefault"));
        assertEquals(0, backend.getStore().first("addresses", "id", 1).getIntValue("isDefault"));
    }

    @Test
    public void addAnAddressPickingTheRegionFromTheCityList() {
        AddAddressUI ui = open(AddAddressUI.class);
        ((TextView) ui.findViewById(R.id.et_add_name)).setText("王五");
        ((TextView) ui.findViewById(R.id.et_add_phone)).setText("13912345678");
        ((TextView) ui.findViewById(R.id.et_add_address)).setText("中山路100号");
        // another province picked first: changing it clears the city and area chosen under it
        for (int province : new int[]{0, 3}) {
            ui.findViewById(R.id.rl_province).performClick();
            // The city and area are asserted blank right after each province pick, including the
            // second pick, made after a city and area were chosen under province 0.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(province);
            assertEquals("", text(ui, R.id.tv_city));
            assertEquals("", text(ui, R.id.tv_area));
            ui.findViewById(R.id.rl_city).performClick();
            // City index 0 under the first province and index 1 under the fourth. Only the second
            // pass decides what is saved.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(province == 0 ? 0 : 1);
            ui.findViewById(R.id.rl_area).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        // Province index 3 with city index 1 gives 苏州市 in 江苏省, which the saved row must carry.
        assertEquals("苏州市", text(ui, R.id.tv_city));
        ui.findViewById(R.id.bt_address).performClick();
        AppTest.until(ui::isFinishing);
        JSONObject added = backend.getStore().first("addresses", "name", "王五");
        assertEquals("江苏省", added.getString("province"));
        assertEquals("苏州市", added.getString("city"));
        // The new row is owned by the logged-in uid.
        assertEquals(1, added.getIntValue("uid"));
    }

    @Test
    public void addressFormChecksEachFieldInTurn() {
        AddAddressUI ui = open(AddAddressUI.class);
        ((TextView) ui.findViewById(R.id.et_add_name)).setText("王五");
        ((TextView) ui.findViewById(R.id.et_add_phone)).setText("12345");
        ui.findViewById(R.id.bt_address).performClick();
        assertEquals(ui.getString(R.string.inputRightTel), ShadowToast.getTextOfLatestToast());
        ((TextView) ui.findViewById(R.id.et_add_phone)).setText("13912345678");
        ui.findViewById(R.id.bt_address).performClick();
        // With a valid phone, the next gap is the province.
        assertEquals(ui.getString(R.string.choose_Province), ShadowToast.getTextOfLatestToast());
        // No city list before a province is chosen.
        ui.findViewById(R.id.rl_city).performClick();
        assertEquals(ui.getString(R.string.choose_Province), ShadowToast.getTextOfLatestToast());
        ui.findViewById(R.id.rl_province).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ui.findViewById(R.id.rl_city).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ui.findViewById(R.id.rl_area).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((TextView) ui.findViewById(R.id.et_add_address)).setText("  1号楼 ");
        ui.findViewById(R.id.bt_address).performClick();
        assertEquals(ui.getString(R.string.input_address_least), ShadowToast.getTextOfLatestToast());
        assertFalse(ui.isFinishing());
        // None of the refusals may create a row.
        assertNull(backend.getStore().first("addresses", "name", "王五"));
    }

    @Test
    public void editAnAddressFromTheList() {
        ShopAddressUI list = open(ShopAddressUI.class);
        ListView lv = list.findViewById(R.id.rc_shop_address);
        AppTest.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // On the list, ll_address_edit opens AddAddressUI filled from row 1, the address in 深圳市.
        row(lv, 1).findViewById(R.id.ll_address_edit).performClick();
        AddAddressUI ui = open(AddAddressUI.class, next(list));
        assertEquals("深圳市", text(ui, R.id.tv_city));
        ((TextView) ui.findViewById(R.id.et_add_address)).setText("科技园北区8栋");
        ui.findViewById(R.id.bt_address).performClick();
        AppTest.until(ui::isFinishing);
        // Saving the edit rewrites address 2 in place.
        assertEquals("科技园北区8栋", backend.getStore().first("addresses", "id", 2).getString("address"));
    }

    @Test
    public void deleteAnAddress() {
        // An id extra opens AddAddressUI in edit mode, which shows the delete action in the title
        // bar.
        Intent edit = new Intent().putExtra("id", "1").putExtra("name", "张三").putExtra("tel", "13800000000")
                .putExtra("province", "北京市").putExtra("city", "北京市").putExtra("area", "朝阳区")
                .putExtra("address", "建国路88号SOHO现代城1号楼1001");
        AddAddressUI ui = open(AddAddressUI.class, edit);
        assertEquals("删除", text(ui, R.id.iv_right_title));
        ui.findViewById(R.id.iv_right_title).performClick();
        AppTest.until(ui::isFinishing);
        assertNull(backend.getStore().first("addresses", "id", 1));
        // The other address becomes the default.
        assertEquals(1, backend.getStore().first("addresses", "id", 2).getIntValue("isDefault"));
    }

    @Test
    public void exchangeAProductForCoins() {
        // vip 0 opens the store as a non-VIP. The store lists six products.
        ShoppingStoreUI store = open(ShoppingStoreUI.class, new Intent().putExtra("vip", "0"));
        RecyclerView rv = list(store, R.id.rv_my_shopping_store, 6);
        row(rv, 0).performClick();
        HonourStoreDetailsUI detail = open(HonourStoreDetailsUI.class, next(store));
        // 200.00 is product 1's price in coins.
        AppTest.until(() -> "200.00".equals(text(detail, R.id.tv_store_details_honour_price)));
        detail.findViewById(R.id.rl_honour_coin_convert).performClick();
        View amount = popup().getContentView();
        ((TextView) amount.findViewById(R.id.et_pop_num)).setText("2");
        amount.findViewById(R.id.tv_buy_next).performClick();
        View confirm = popup().getContentView();
        // 2 × 200.00 = 400.00 appears in the confirm prompt.
        assertEquals("是否使用400.00荣币进行兑换?", ((TextView) confirm.findViewById(R.id.tv_pop_title)).getText().toString());
        // tv_record_detele is the popup's confirm action. With enough coins, it launches the
        // address picker.
        confirm.findViewById(R.id.tv_record_detele).performClick();

        ShopAddressUI pick = open(ShopAddressUI.class, next(detail));
        ListView lv = pick.findViewById(R.id.rc_shop_address);
        AppTest.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // In this picking mode, the row's ll_address_edit chooses the address for the order
        // instead of editing it.
        row(lv, 0).findViewById(R.id.ll_address_edit).performClick();
        confirmDialog();
        AppTest.until(() -> "兑换购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // The picker closes after the purchase.
        assertTrue(pick.isFinishing());
        JSONObject order = backend.getStore().first("storeOrders", "productId", 1, "quantity", 2);
        assertEquals("北京市", order.getString("province"));
        // 1250 coins − 400 = 850.
        assertEquals(850, backend.getStore().first("users", "uid", 1).getIntValue("honourCurrency"));
    }

    @Test
    public void aQuantityPastTheIntRangeIsRefused() {
        HonourStoreDetailsUI detail = open(HonourStoreDetailsUI.class,
                new Intent().putExtra("productId", "1").putExtra("vip", "0"));
        AppTest.until(() -> "200.00".equals(text(detail, R.id.tv_store_details_honour_price)));
        detail.findViewById(R.id.rl_honour_coin_convert).performClick();
        View amount = popup().getContentView();
        ((TextView) amount.findViewById(R.id.et_pop_num)).setText("99999999999");
        amount.findViewById(R.id.tv_buy_next).performClick();
        assertEquals("请重新输入兑换数量", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void vipOnlyProductIsRefusedToANonVip() {
        ShoppingStoreUI store = open(ShoppingStoreUI.class, new Intent().putExtra("vip", "0"));
        RecyclerView rv = list(store, R.id.rv_my_shopping_store, 6);
        // Product 4 is for VIPs only.
        row(rv, 3).performClick();
        assertEquals("VIP用户才可以兑换", ShadowToast.getTextOfLatestToast());
        // No detail screen is launched for the refused product.
        assertNull(shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void tooFewCoinsShowsTheShortfallInsteadOfTheAddresses() {
        HonourStoreDetailsUI detail = open(HonourStoreDetailsUI.class,
                new Intent().putExtra("productId", "2").putExtra("vip", "0"));
        // Product 2 costs 500.00, so three cost 1500, more than the 1250 coins held.
        AppTest.until(() -> "500.00".equals(text(detail, R.id.tv_store_details_honour_price)));
        detail.findViewById(R.id.rl_honour_coin_convert).performClick();
        View amount = popup().getContentView();
        ((TextView) amount.findViewById(R.id.et_pop_num)).setText("3");
        amount.findViewById(R.id.tv_buy_next).performClick();
        popup().getContentView().findViewById(R.id.tv_record_detele).performClick();
        // The confirm tap launches no address picker, and the latest popup stays showing.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(popup().isShowing());
    }

    // ------------------------------------------------------------ orders

    @Test
    public void askARefundForAnActivityOrder() {
        MyOrderUI ui = open(MyOrderUI.class);
        RecyclerView rv = list(ui, R.id.rv_order_activity, 3);
        // Newest first: order 3 refunded, 2 refunding, 1 paid (only that one may be refunded).
        View paid = row(rv, 2);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.iv_my_order_application_refund).getVisibility());
        paid.findViewById(R.id.iv_my_order_application_refund).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // The third reason is later stored as its text on the order.
        reasons.findViewById(R.id.rb_refund_reason_3).performClick();
        reasons.findViewById(R.id.tv_dialog_positive).performClick();
        Dialog account = ShadowDialog.getLatestDialog();
        account.findViewById(R.id.rb_refund_account_zfb).performClick();
        account.findViewById(R.id.tv_dialog_positive).performClick();
        // Status 2 is what the order holds once the refund request is accepted.
        AppTest.until(() -> backend.getStore().first("activityOrders", "id", 1).getIntValue("status") == 2);
        JSONObject order = backend.getStore().first("activityOrders", "id", 1);
        assertEquals("不想参加了", order.getString("reason"));
        // The zfb account choice is sent as cashAccount 1.
        assertEquals("1", order.getString("cashAccount"));
        // The result dialog is searched among all shown dialogs, since the latest dialog need not
        // be the one with this title.
        AppTest.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv_dialog_title) != null
                && "申请成功,待审核完成后进行退款".equals(((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString())));
    }

    @Test
    public void confirmReceiptOfAShippedStoreOrder() {
        MyOrderUI ui = open(MyOrderUI.class);
        ui.findViewById(R.id.ll_my_order_store).performClick();
        RecyclerView rv = list(ui, R.id.rv_order_store, 3);
        // Newest first: order 3 done, 2 shipped.
        row(rv, 1).performClick();
        MyOrderStoreDetailUI detail = open(MyOrderStoreDetailUI.class, next(ui));
        // The detail loads over HTTP, so its shipped status is waited for.
        AppTest.until(() -> "发货中".equals(text(detail, R.id.tv_order_details_status)));
        detail.findViewById(R.id.iv_query_express).performClick();
        // The express query launches a screen whose url carries the order's tracking number as
        // postid.
        assertTrue(next(detail).getStringExtra("url").contains("postid=3101234567890"));
        detail.findViewById(R.id.bt_my_order_put).performClick();
        AppTest.until(() -> "已完成".equals(text(detail, R.id.tv_order_details_status)));
        assertEquals("收货成功", ShadowToast.getTextOfLatestToast());
        // Status 3 is the completed state after receipt.
        assertEquals(3, backend.getStore().first("storeOrders", "orderId", 2).getIntValue("status"));
    }

    // ------------------------------------------------------------ sign-in

    @Test
    public void signInOnceADay() {
        SignInUI ui = open(SignInUI.class);
        // 300 diamonds are held before signing in.
        AppTest.until(() -> "持有钻石: 300".equals(text(ui, R.id.tv_my_diamond)));
        ui.findViewById(R.id.iv_sing_in).performClick();
        AppTest.until(() -> popup() != null && popup().isShowing());
        assertEquals("签到成功，获得10钻石",
                ((TextView) popup().getContentView().findViewById(R.id.tv_sign_title)).getText().toString());
        popup().getContentView().findViewById(R.id.iv_pop_diss).performClick();
        // 300 + 10 = 310 once the reward popup is closed.
        AppTest.until(() -> "持有钻石: 310".equals(text(ui, R.id.tv_my_diamond)));
        ui.findViewById(R.id.iv_sing_in).performClick();
        // A second sign-in the same day is refused with a toast.
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());

        ui.findViewById(R.id.rl_right_title).performClick();
        SignInRules rules = open(SignInRules.class, next(ui));
        AppTest.until(() -> text(rules, R.id.tv_rules_context).startsWith("1. 每日签到可获得10钻石"));
    }

    // ------------------------------------------------------------ account: balances, withdraw, recharge

    @Test
    public void accountShowsBalancesAndIncome() {
        MyAccountUI ui = open(MyAccountUI.class);
        // The balance is waited for, and the coins and diamonds are read right after on the same
        // screen.
        AppTest.until(() -> "500.00".equals(text(ui, R.id.tv_honour_balance)));
        assertEquals("1250.00", text(ui, R.id.tv_honour_coin_number));
        assertEquals("300", text(ui, R.id.tv_honour_diamonds));
        // Four income and expense rows. The total revenue of 151 is checked once they are in.
        RecyclerView income = list(ui, R.id.rv_my_ncome_and_expenses, 4);
        assertEquals("151", text(ui, R.id.tv_my_totalRevenue));
        assertNotNull(income);
        // 1250 coins at 10 a yuan can be withdrawn as 125.00.
        AppTest.until(() -> {
            // The click is repeated inside the wait because the exchange rule arrives on its own
            // reply. Each poll consumes any launched intent, so it passes only on a launch that
            // carries both extras.
            ui.findViewById(R.id.tv_honour_coin_withdraw).performClick();
            Intent i = shadowOf(ui).getNextStartedActivity();
            return i != null && "125.00".equals(i.getStringExtra("honourBalance")) && "10".equals(i.getStringExtra("exchange"));
        });
    }

    @Test
    public void coinWithdrawWaitsForTheExchangeRule() {
        // Removes the exchange rule, rules type 10, so its request finds no record.
        backend.getStore().table("rules").remove(backend.getStore().first("rules", "type", 10));
        MyAccountUI ui = open(MyAccountUI.class);
        AppTest.until(() -> "1250.00".equals(text(ui, R.id.tv_honour_coin_number)));
        // The backend's missing-record answer is shown as a toast.
        AppTest.until(() -> "记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        ui.findViewById(R.id.tv_honour_coin_withdraw).performClick();
        // Without the rule, the withdraw tap launches nothing.
        assertNull(shadowOf(ui).getNextStartedActivity());
    }

    @Test
    public void withdrawCoinsToWeChat() {
        // type 2 draws on coins. At 10 coins a yuan, 1250 coins allow 125.00.
        MyWithdrawUI ui = open(MyWithdrawUI.class, new Intent().putExtra("honourBalance", "125.00")
                .putExtra("type", "2").putExtra("exchange", "10"));
        // Waits for the withdraw rules text to load before typing.
        AppTest.until(() -> text(ui, R.id.tv_rules_contexts).startsWith("1. 提现金额须为整数"));
        ((TextView) ui.findViewById(R.id.et_my_withdraw_money)).setText("126");
        ui.findViewById(R.id.bt_pop_withdraw).performClick();
        // 126 is more than 125.00, so it is refused with no request.
        assertEquals("提现金额不足", ShadowToast.getTextOfLatestToast());
        ((TextView) ui.findViewById(R.id.et_my_withdraw_money)).setText("10");
        ui.findViewById(R.id.bt_pop_withdraw).performClick();
        PopupWindow pop = popup();
        pop.getContentView().findViewById(R.id.tv_pop_my_withdraw).performClick();
        // The popup closes as the request goes out.
        assertFalse(pop.isShowing());
        AppTest.until(ui::isFinishing);
        assertEquals("申请已提交，待审核", ShadowToast.getTextOfLatestToast());
        // 10 yuan at 10 coins a yuan.
        assertEquals(1150, backend.getStore().first("users", "uid", 1).getIntValue("honourCurrency"));
    }

    @Test
    public void withdrawToAnUnboundAlipayIsRefused() {
        // type 1 draws on the 500.00 balance.
        MyWithdrawUI ui = open(MyWithdrawUI.class, new Intent().putExtra("honourBalance", "500.00")
                .putExtra("type", "1").putExtra("exchange", "10"));
        ((TextView) ui.findViewById(R.id.et_my_withdraw_money)).setText("100");
        ui.findViewById(R.id.bt_pop_withdraw).performClick();
        View pop = popup().getContentView();
        pop.findViewById(R.id.ll_pop_withdraw_zfb).performClick();
        pop.findViewById(R.id.tv_pop_my_withdraw).performClick();
        AppTest.until(() -> "请先绑定支付宝账号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ui.isFinishing());
        // The balance is unchanged after the refusal.
        assertEquals("500.00", backend.getStore().first("users", "uid", 1).getString("honourBalance"));
    }

    @Test
    public void rechargeDiamondsFromTheBalance() {
        RechargeDiamondUI ui = open(RechargeDiamondUI.class);
        // The default package costs 5.00 before any choice.
        AppTest.until(() -> "￥5.00".equals(text(ui, R.id.tv_payfor_money)));
        ui.findViewById(R.id.ll_one_hundred_diamond).performClick();
        assertEquals("￥10.00", text(ui, R.id.tv_payfor_money));
        ui.findViewById(R.id.bt_choose_recharge_for).performClick();
        View pop = popup().getContentView();
        // The pay popup shows the usable balance, 500.00.
        assertEquals("(￥500.00)", ((TextView) pop.findViewById(R.id.tv_my_usable_money)).getText().toString());
        pop.findViewById(R.id.ll_pop_recharge_balance).performClick();
        pop.findViewById(R.id.tv_pop_my_withdraw).performClick();
        AppTest.until(ui::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = backend.getStore().first("users", "uid", 1);
        // 300 + 100 = 400 diamonds, and 500.00 − 10.00 = 490.00.
        assertEquals(400, user.getIntValue("honourDiamond"));
        assertEquals("490.00", user.getString("honourBalance"));
    }

    @Test
    public void rechargeByAlipayOrWeChatStaysUnpaid() {
        RechargeDiamondUI ui = open(RechargeDiamondUI.class);
        AppTest.until(() -> "￥5.00".equals(text(ui, R.id.tv_payfor_money)));
        ui.findViewById(R.id.bt_choose_recharge_for).performClick();
        // WeChat is the default, and it is not installed.
        popup().getContentView().findViewById(R.id.tv_pop_my_withdraw).performClick();
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        ui.findViewById(R.id.bt_choose_recharge_for).performClick();
        View pop = popup().getContentView();
        pop.findViewById(R.id.ll_pop_recharge_zfb).performClick();
        pop.findViewById(R.id.tv_pop_my_withdraw).performClick();
        // The zfb route reports failure, and the screen stays open.
        AppTest.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ui.isFinishing());
        // No diamonds are added on a failed payment.
        assertEquals(300, backend.getStore().first("users", "uid", 1).getIntValue("honourDiamond"));
    }

    // ------------------------------------------------------------ settings

    @Test
    public void changeThePasswordLogsOut() {
        PasswordChangeUI ui = open(PasswordChangeUI.class);
        ((TextView) ui.findViewById(R.id.et_change_old_pwd)).setText("123456");
        ((TextView) ui.findViewById(R.id.et_change_new_pwd)).setText("abcdef");
        ((TextView) ui.findViewById(R.id.et_change_new_pwd_again)).setText("abcdeg");
        ui.findViewById(R.id.bt_change_pwd).performClick();
        // The confirmation differs in its last letter, so the change is refused with no request.
        assertEquals(ui.getString(R.string.inputPwdAgain), ShadowToast.getTextOfLatestToast());
        ((TextView) ui.findViewById(R.id.et_change_new_pwd_again)).setText("abcdef");
        ui.findViewById(R.id.bt_change_pwd).performClick();
        AppTest.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful change clears the login flag and launches the entry screen.
        assertEquals(LoginEntryUI.class.getName(), next(ui).getComponent().getClassName());
        assertFalse(SPUtils.getBoolean(ctx, "isLogin"));
        assertEquals("abcdef", backend.getStore().first("users", "uid", 1).getString("pwd"));
    }

    @Test
    public void aWrongOldPasswordChangesNothing() {
        PasswordChangeUI ui = open(PasswordChangeUI.class);
        ((TextView) ui.findViewById(R.id.et_change_old_pwd)).setText("111111");
        ((TextView) ui.findViewById(R.id.et_change_new_pwd)).setText("abcdef");
        ((TextView) ui.findViewById(R.id.et_change_new_pwd_again)).setText("abcdef");
        ui.findViewById(R.id.bt_change_pwd).performClick();
        AppTest.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SPUtils.getBoolean(ctx, "isLogin"));
        // The stored password stays the seed's 123456.
        assertEquals("123456", backend.getStore().first("users", "uid", 1).getString("pwd"));
    }

    @Test
    public void bindANewPhoneWithTheSmsCode() throws Exception {
        SystemSettingUI settings = open(SystemSettingUI.class);
        settings.findViewById(R.id.ll_my_account).performClick();
        // Reached the way a user would: settings, then accounts, then the phone row, then the
        // change button.
        BandMyAccountUI accounts = open(BandMyAccountUI.class, next(settings));
        accounts.findViewById(R.id.ll_band_phone).performClick();
        MyChangeAccountUI change = open(MyChangeAccountUI.class, next(accounts));
        // The change screen shows the phone currently bound.
        assertEquals("13800000000", text(change, R.id.tv_band_tel));
        change.findViewById(R.id.bt_change_band).performClick();
        BandMyPhoneUI ui = open(BandMyPhoneUI.class, next(change));
        ((TextView) ui.findViewById(R.id.et_bang_tel)).setText("13911112222");
        ui.findViewById(R.id.tv_bang_send_code).performClick();
        AppTest.until(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) ui.findViewById(R.id.et_bang_tel_code)).setText(smsCode("13911112222"));
        ui.findViewById(R.id.bt_band_phone).performClick();
        AppTest.until(ui::isFinishing);
        // Both the local preference and the user row take the new number.
        assertEquals("13911112222", SPUtils.getString(ctx, "tel"));
        assertEquals("13911112222", backend.getStore().first("users", "uid", 1).getString("tel"));
    }

    @Test
    public void bindingKeepsTheNumberTheCodeWasSentTo() throws Exception {
        BandMyPhoneUI ui = open(BandMyPhoneUI.class);
        ((TextView) ui.findViewById(R.id.et_bang_tel)).setText("13911112222");
        ui.findViewById(R.id.tv_bang_send_code).performClick();
        AppTest.until(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) ui.findViewById(R.id.et_bang_tel)).setText("13933334444");
        ((TextView) ui.findViewById(R.id.et_bang_tel_code)).setText(smsCode("13911112222"));
        // Changing the phone field after the send does not move the binding. The number the code
        // went to is what gets bound.
        ui.findViewById(R.id.bt_band_phone).performClick();
        AppTest.until(ui::isFinishing);
        assertEquals("13911112222", SPUtils.getString(ctx, "tel"));
        assertEquals("13911112222", backend.getStore().first("users", "uid", 1).getString("tel"));
    }

    @Test
    public void bindAnAlipayAccountButNotAWeChatNameThatIsNoPhone() {
        BandMyAccountUI ui = open(BandMyAccountUI.class);
        ui.findViewById(R.id.ll_band_weixin).performClick();
        View pop = popup().getContentView();
        ((TextView) pop.findViewById(R.id.et_input_account)).setText("wx_zhang");
        ((TextView) pop.findViewById(R.id.et_input_account_again)).setText("wx_zhang");
        pop.findViewById(R.id.tv_account_in).performClick();
        // A weixin account that is not a phone number is refused with a toast. The popup is then
        // closed by hand before the next binding.
        assertEquals(ui.getString(R.string.mine_weixin_account), ShadowToast.getTextOfLatestToast());
        popup().dismiss();

        ui.findViewById(R.id.ll_band_zhifubao).performClick();
        pop = popup().getContentView();
        ((TextView) pop.findViewById(R.id.et_input_account)).setText("zhang@example.com");
        ((TextView) pop.findViewById(R.id.et_input_account_again)).setText("zhang@example.com");
        pop.findViewById(R.id.tv_account_in).performClick();
        AppTest.until(ui::isFinishing);
        // The accepted account is saved both locally and on the user row.
        assertEquals("zhang@example.com", SPUtils.getString(ctx, "zfbAccount"));
        JSONObject user = backend.getStore().first("users", "uid", 1);
        assertEquals("zhang@example.com", user.getString("zfbAccount"));
        // The weixin account stays the seed phone number.
        assertEquals("13800000000", user.getString("wxAccount"));
    }

    @Test
    public void clearTheCacheAndSetDownloadsOverMobileData() throws Exception {
        java.io.File cached = new java.io.File(ctx.getCacheDir(), "img/a.jpg");
        // A file in the app's cache dir lets the clear action be checked on disk.
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        SystemSettingUI ui = open(SystemSettingUI.class);
        ui.findViewById(R.id.ll_chear_cache).performClick();
        // The clear runs on the click itself, with no wait.
        assertFalse(cached.exists());
        assertEquals("已清除缓存", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        ui.findViewById(R.id.ll_my_wifi_download).performClick();
        // The mobile-data download row sets is_not_wifi_download to true.
        assertTrue(SPUtils.getBoolean(ctx, "is_not_wifi_download"));
    }

    @Test
    public void anUpdateWithAnotherSignatureIsNotInstalled() throws Exception {
        // Three bytes uploaded as the APK cannot carry the app's signature. The version row is
        // pointed at that upload.
        backend.getStore().first("versions", "id", 1).put("url", host() + AppTest.upload("app.apk", new byte[]{1, 2, 3}));
        SystemSettingUI ui = open(SystemSettingUI.class);
        ui.findViewById(R.id.ll_my_versions).performClick();
        // Waits for the update dialog, the latest dialog that has a tv_dialog_title.
        AppTest.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title) != null);
        assertEquals("有新版本是否更新", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        confirmDialog();
        AppTest.until(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        // No install screen is launched after the check fails.
        assertNull(shadowOf(ui).getNextStartedActivity());
    }

    @Test
    public void logOut() {
        SystemSettingUI ui = open(SystemSettingUI.class);
        ui.findViewById(R.id.bt_log_out).performClick();
        AppTest.until(ui::isFinishing);
        // Logging out clears the login flag and the stored uid.
        assertFalse(SPUtils.getBoolean(ctx, "isLogin"));
        assertEquals("", SPUtils.getString(ctx, "c"));
    }

    @Test
    public void sendFeedback() {
        HelpFeedbackUI ui = open(HelpFeedbackUI.class);
        // Waits for the feedback view to exist before typing into it.
        AppTest.until(() -> ui.findViewById(R.id.et_help_context) != null);
        ((TextView) ui.findViewById(R.id.et_help_context)).setText("希望增加夜间模式");
        // The counter shows the typed length over 100. The text has 8 characters.
        assertEquals("8/100", text(ui, R.id.tv_num));
        ui.findViewById(R.id.bt_help_feedback).performClick();
        AppTest.until(() -> "已经反馈..谢谢".equals(ShadowToast.getTextOfLatestToast()));
        // The feedback row is stored under uid 1 with the typed content.
        assertEquals("希望增加夜间模式", backend.getStore().first("feedback", "uid", 1).getString("content"));
    }

    @Test
    public void shareMyQrCardWithoutTheAppInstalled() {
        ShareTwoCodeUI ui = open(ShareTwoCodeUI.class);
        AppTest.until(() -> "张三".equals(text(ui, R.id.tv_user_nickname)));
        // 100001 is the displayed ID, while the uid is 1.
        assertEquals("100001", text(ui, R.id.tv_user_id));
        ui.findViewById(R.id.rl_share_weixin).performClick();
        // Without the app installed, sharing fails and the screen closes.
        AppTest.until(ui::isFinishing);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // the card links to this user's page on the app's host
        assertEquals(host() + "shareQrcode/1", ((com.umeng.socialize.media.UMWeb) com.umeng.socialize.UMShareAPI.getLastSharedMedia()).toUrl());
    }

    // ------------------------------------------------------------ profile

    @Test
    public void ownProfilePage() {
        MyPersonMessageUI ui = open(MyPersonMessageUI.class);
        // The page loads over HTTP, so the ID line is waited for before the other fields.
        AppTest.until(() -> "ID: 100001".equals(text(ui, R.id.iv_my_person_id)));
        assertEquals("张三", text(ui, R.id.iv_my_person_nickname));
        assertEquals(View.VISIBLE, ui.findViewById(R.id.tv_my_is_live).getVisibility());
        ui.findViewById(R.id.ll_person_message_edit).performClick();
        // The edit row launches PersonMessageEditUI.
        assertEquals(PersonMessageEditUI.class.getName(), next(ui).getComponent().getClassName());
    }

    @Test
    public void tutorProfileUnfollowAndFollowAgain() {
        // userId 2 opens another user's page, which shows the real-name mark and the follow and
        // message actions.
        MyPersonMessageUI ui = open(MyPersonMessageUI.class, new Intent().putExtra("userId", "2"));
        AppTest.until(() -> "李明".equals(text(ui, R.id.iv_my_person_nickname)));
        assertEquals(View.VISIBLE, ui.findViewById(R.id.ll_my_is_really_name).getVisibility());
        assertEquals(View.VISIBLE, ui.findViewById(R.id.ll_attention_and_message).getVisibility());
        ui.findViewById(R.id.iv_attention_icon_cancel).performClick();
        AppTest.until(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The unfollow removes the follow row, and the follow below adds it back.
        assertNull(backend.getStore().first("follows", "uid", 1, "targetId", 2));
        ui.findViewById(R.id.iv_attention_icon).performClick();
        AppTest.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(backend.getStore().first("follows", "uid", 1, "targetId", 2));
        // The tutor's lives tab lists lives 5 and 1.
        list(ui, R.id.rv_live_fragment, 2);
    }

    @Test
    public void editTheSignatureKeepsTheRest() {
        // The sign and the avatar path are set before opening, so the edit can be checked to keep
        // them.
        SPUtils.put(ctx, "sign", "热爱生活，终身学习");
        SPUtils.put(ctx, "headlc", "img/avatar_1.jpg");
        PersonMessageEditUI ui = open(PersonMessageEditUI.class);
        assertEquals("张三", text(ui, R.id.et_name));
        ((TextView) ui.findViewById(R.id.et_person_signature)).setText("每天进步一点点");
        ui.findViewById(R.id.iv_right_title).performClick();
        AppTest.until(ui::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = backend.getStore().first("users", "uid", 1);
        // The user row keeps the sign encoded, and EncodeUtils.uTF8Decode turns it back into the
        // typed text.
        assertEquals("每天进步一点点", com.hyphenate.easeui.utils.EncodeUtils.uTF8Decode(user.getString("sign")));
        assertEquals("1", SPUtils.getString(ctx, "sex"));
        assertEquals("img/avatar_1.jpg", SPUtils.getString(ctx, "headlc"));
    }

    @Test
    public void askForRealNameAuthenticationWithThreePhotos() throws Exception {
        NameAuthenTicationUI ui = open(NameAuthenTicationUI.class);
        ((TextView) ui.findViewById(R.id.et_authentication_name)).setText("张 三");
        // The field drops the space as it is typed, so 张 三 becomes 张三.
        assertEquals("张三", text(ui, R.id.et_authentication_name));
        ui.findViewById(R.id.bt_real_name_on).performClick();
        // Submitting with no photos stops at the first one, the front of the ID card.
        assertEquals("请选择身份证正面照", ShadowToast.getTextOfLatestToast());
        // The three photo slots, filled in this order.
        int[] photos = {R.id.rl_idCardUp, R.id.rl_idCardDown, R.id.rl_holdIdCard};
        for (int i = 0; i < photos.length; i++) {
            ui.findViewById(photos[i]).performClick();
            // ll_pop_icon_photo chooses the gallery in the photo popup.
            popup().getContentView().findViewById(R.id.ll_pop_icon_photo).performClick();
            // The gallery answers with a picture, then the system crop writes its output.
            Intent pick = next(ui);
            shadowOf(ui).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/1")));
            Intent crop = next(ui);
            // The crop intent names the file the cropped image goes to, and the test writes bytes
            // there itself.
            android.net.Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            // The first byte is i, so the three photos differ.
            java.nio.file.Files.write(new java.io.File(out.getPath()).toPath(), new byte[]{(byte) i, 1, 2});
            shadowOf(ui).receiveResult(crop, Activity.RESULT_OK, new Intent());
            // The upload's loading dialog closes with its answer.
            Dialog loading = ShadowDialog.getLatestDialog();
            AppTest.until(() -> !loading.isShowing());
        }
        ui.findViewById(R.id.bt_real_name_on).performClick();
        AppTest.until(ui::isFinishing);
        // The request marks the user as authenticated (isReal 1) and stores the name without the
        // space.
        assertEquals(1, backend.getStore().first("users", "uid", 1).getIntValue("isReal"));
        assertEquals("张三", backend.getStore().first("authentications", "uid", 1).getString("name"));
    }

    // ------------------------------------------------------------ offline cache and watch history

    @Test
    public void downloadAQueuedVideoIntoTheCache() throws Exception {
        // 50000 bytes ending in 7, so a zero-filled file of the same length would not match.
        byte[] video = new byte[50000];
        video[49999] = 7;
        String url = host() + AppTest.upload("v.mp4", video);
        // Allows downloads off Wi-Fi so no prompt holds back the queue. The next test covers the
        // prompt.
        SPUtils.put(ctx, "is_not_wifi_download", true);
        // Queues video 99 as not yet downloaded.
        assertTrue(WatchHistoryDBUtils.SaveDownloadHistory(99, "1", "", "测试视频", "签名", url));
        MyCacheUI ui = open(MyCacheUI.class, new Intent().putExtra("download", "1"));
        // The download is done when the row moves to status true.
        AppTest.until(() -> WatchHistoryDBUtils.getAllHistorybyStatus(true, "1").size() == 1);
        java.io.File file = new java.io.File(WatchHistoryDBUtils.getAllHistorybyStatus(true, "1").get(0).getFilePath());
        assertTrue(java.util.Arrays.equals(video, java.nio.file.Files.readAllBytes(file.toPath())));
        ui.finish();

        MyCacheUI again = open(MyCacheUI.class);
        // Reopened without the extra, the cache screen lists the finished download.
        RecyclerView done = list(again, R.id.rv_cache_finish, 1);
        assertEquals("测试视频", ((TextView) row(done, 0).findViewById(R.id.tv_cache_finish_title)).getText().toString());
        row(done, 0).findViewById(R.id.rl_delete).performClick();
        // Deleting the row removes it from the database.
        assertTrue(WatchHistoryDBUtils.getAllHistorybyStatus(true, "1").isEmpty());
    }

    @Test
    public void onMobileDataTheCacheAsksBeforeDownloading() throws Exception {
        String url = host() + AppTest.upload("w.mp4", new byte[1000]);
        // is_not_wifi_download is not set here, so opening the cache asks first.
        WatchHistoryDBUtils.SaveDownloadHistory(98, "1", "", "移动网络", "", url);
        open(MyCacheUI.class, new Intent().putExtra("download", "1"));
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Nothing is downloaded while the dialog is open.
        assertTrue(WatchHistoryDBUtils.getAllHistorybyStatus(true, "1").isEmpty());
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Confirming stores the permission, and then the download runs.
        assertTrue(SPUtils.getBoolean(ctx, "is_not_wifi_download"));
        AppTest.until(() -> WatchHistoryDBUtils.getAllHistorybyStatus(true, "1").size() == 1);
    }

    @Test
    public void watchHistoryDownloadDeleteAndClear() {
        SPUtils.put(ctx, "sign", "热爱生活");
        // 65000 ms watched of free video 1, and 5000 ms of paid video 3 at 9.90.
        WatchHistoryDBUtils.saveHistory("热爱生活", 65000, watched(1, 0, "0"));
        WatchHistoryDBUtils.saveHistory("热爱生活", 5000, watched(3, 1, "9.90"));
        WatchRecordUI ui = open(WatchRecordUI.class);
        RecyclerView rv = list(ui, R.id.rv_watch_record, 2);
        // Newest first: the paid video 3, not bought, asks to pay before downloading.
        row(rv, 0).findViewById(R.id.ll_my_watch_download).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The paid row adds the pay dialog fragment and launches no download screen.
        assertTrue(ui.mPayDialogFragment.isAdded());
        assertNull(shadowOf(ui).getNextStartedActivity());
        View free = row(rv, 1);
        // 65000 ms is 65 s, shown as 01:05.
        assertEquals("观看至:01:05", ((TextView) free.findViewById(R.id.tv_my_watch_video_time)).getText().toString());
        free.findViewById(R.id.ll_my_watch_download).performClick();
        assertEquals("1", next(ui).getStringExtra("download"));
        assertEquals(1, WatchHistoryDBUtils.getAllHistorybyStatus(false, "1").size());

        row(rv, 0).findViewById(R.id.rl_delete).performClick();
        // Deleting row 0 leaves one history entry.
        assertEquals(1, WatchHistoryDBUtils.getAllHistory().size());
        ui.findViewById(R.id.rl_right_title).performClick();
        // The clear-all title action asks to confirm first.
        confirmDialog();
        assertEquals(0, WatchHistoryDBUtils.getAllHistory().size());
        // With no history left, the empty view is shown.
        assertEquals(View.VISIBLE, ui.findViewById(R.id.ll_no_data).getVisibility());
    }

    /**
     * Builds a 300-second video with the given id, free flag and price. The title and url are
     * derived from the id.
     */
    private static com.elsanix.honourfamily.beans.homepage.VideoDetailBean watched(int id, int isFree, String price) {
        com.elsanix.honourfamily.beans.homepage.VideoDetailBean bean = new com.elsanix.honourfamily.beans.homepage.VideoDetailBean();
        bean.setVideoId(id);
        bean.setTitle("视频" + id);
        bean.setUrl("http://localhost:8090/upload/video_" + id + ".mp4");
        bean.setDuration(300);
        bean.setIsFree(isFree);
        bean.setPrice(price);
        return bean;
    }

    @Test
    public void chatWithCustomerService() {
        // LoginUI logs the user into IM with the account the backend gave.
        AppTest.imLogin("hf1");
        HelpFeedbackUI ui = open(HelpFeedbackUI.class);
        // tv_help_right opens the customer-service chat inside the same screen.
        ui.findViewById(R.id.tv_help_right).performClick();
        // Waits for the chat's input view before typing.
        AppTest.until(() -> ui.findViewById(R.id.ease_et_message) != null);
        ((TextView) ui.findViewById(R.id.ease_et_message)).setText("你好");
        ui.findViewById(R.id.ease_bt_send).performClick();
        // The sent text lands as the last message of the service account's conversation.
        com.hyphenate.chat.EMConversation chat = com.hyphenate.chat.EMClient.getInstance().chatManager()
                .getConversation("honour_1495769102");
        assertEquals("你好", ((com.hyphenate.chat.EMTextMessageBody) chat.getLastMessage().getBody()).getMessage());
        ui.findViewById(R.id.ease_bt_more).performClick();
        // The more button shows the service phone as a toast.
        assertEquals(ui.getString(R.string.mine_tel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void visitAStudentsPageAndOpenTheirLive() {
        // userId 6 has one live, and uid 1 does not follow them yet, so the follow icon is
        // visible.
        MyPersonMessageUI ui = open(MyPersonMessageUI.class, new Intent().putExtra("userId", "6"));
        RecyclerView lives = list(ui, R.id.rv_live_fragment, 1);
        assertEquals(View.VISIBLE, ui.findViewById(R.id.iv_attention_icon).getVisibility());
        row(lives, 0).findViewById(R.id.iv_my_live_img).performClick();
        assertEquals("com.elsanix.honourfamily.ui.live.LiveUI", next(ui).getComponent().getClassName());
    }

    /** The code the stand-in texted to tel (what the user reads from the SMS). */
    private String smsCode(String tel) throws Exception {
        // Reads the store's private smsCodes map by reflection. The result is null if no code went
        // to tel.
        java.lang.reflect.Field codes = Store.class.getDeclaredField("smsCodes");
        codes.setAccessible(true);
        return ((java.util.Map<String, String>) codes.get(backend.getStore())).get(tel);
    }

    private static String host() {
        // The server address from resources. Uploaded file paths and the share path are appended
        // to it.
        return RuntimeEnvironment.getApplication().getString(R.string.service_host_address);
    }

    /** Waits for the list with that id to show n rows (pages of a pager come up on layout). */
    private static RecyclerView list(Activity a, int id, int n) {
        // count gives -1 until an adapter is set, so a list not yet loaded never matches, not even
        // for n = 0.
        AppTest.until(() -> a.findViewById(id) != null && count(a.findViewById(id)) == n);
        return a.findViewById(id);
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    // ------------------------------------------------------------ helpers

    private static <T extends Activity> T open(Class<T> cls) {
        // setup() runs create, start and resume, so views and listeners exist.
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass retargets the given intent, so both an intent launched by another screen and a
        // bare one with extras open cls.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        // Removes the intent it returns. A second call gives the next launch, and the assertion
        // fails if there was none.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    /** The row view at pos, after laying the list out. */
    private static View row(RecyclerView rv, int pos) {
        // Lays the list out on a 1080 by 4000 area so view holders exist. A row below that height
        // has none and fails the assertion.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos, holder);
        return holder.itemView;
    }

    private static View row(ListView lv, int pos) {
        // Builds a fresh row from the adapter with no view to reuse. Its click listeners are set
        // by the adapter, so clicks on it act as in the list.
        return lv.getAdapter().getView(pos, null, lv);
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks the positive action of the latest dialog. A NullPointerException is thrown if no
        // dialog was shown.
        dialog.findViewById(R.id.tv_dialog_positive).performClick();
    }

    private static PopupWindow popup() {
        // The app's latest popup window, or null before any. signInOnceADay checks for that null.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
