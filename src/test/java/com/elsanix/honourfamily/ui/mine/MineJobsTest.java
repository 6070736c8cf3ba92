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

/**
 * The jobs of the mine tab, each driven through its screens as a logged-in seed user (uid 1)
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    private Backend backend;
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
        tab.findViewById(R.id.rb_tab_5).performClick();
        AppTest.until(() -> "张三".equals(text(tab, R.id.tv_mine_name)));
        assertEquals("3", text(tab, R.id.tv_mine_follows));
        assertEquals("3", text(tab, R.id.tv_mine_fans));
        AppTest.until(() -> tab.findViewById(R.id.tv_mess_num).getVisibility() == View.VISIBLE);
        assertEquals("3", text(tab, R.id.tv_mess_num));

        tab.findViewById(R.id.rl_fans).performClick();
        assertEquals(MyFansUI.class.getName(), next(tab).getComponent().getClassName());
    }

    @Test
    public void loggedOutMineTabSendsEveryTapToLogin() {
        SPUtils.put(ctx, "isLogin", false);
        TabUI tab = Robolectric.buildActivity(TabUI.class).setup().get();
        tab.findViewById(R.id.rb_tab_5).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请登录", text(tab, R.id.tv_mine_name));
        tab.findViewById(R.id.ll_my_account).performClick();
        assertEquals(LoginEntryUI.class.getName(), next(tab).getComponent().getClassName());
    }

    // ------------------------------------------------------------ follows, fans, subscriptions, purchases

    @Test
    public void unfollowFromMyFollows() {
        MyAttentionUI ui = open(MyAttentionUI.class);
        RecyclerView rv = ui.findViewById(R.id.rv_my_attention);
        AppTest.until(() -> count(rv) == 3);
        // Newest follow first: uid 5 (小红), then the tutors 王芳 / 李明 by their real names.
        row(rv, 0).findViewById(R.id.ll_attention_cancel).performClick();
        AppTest.until(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, count(rv));
        assertNull(backend.getStore().first("follows", "uid", 1, "targetId", 5));
    }

    @Test
    public void followBackAFan() {
        MyFansUI ui = open(MyFansUI.class);
        RecyclerView rv = ui.findViewById(R.id.rv_my_fans);
        AppTest.until(() -> count(rv) == 3);
        // Newest fan first: 赵敏 (uid 7), whom uid 1 does not follow yet.
        View first = row(rv, 0);
        assertEquals("赵敏", ((TextView) first.findViewById(R.id.tv_item_fans_name)).getText().toString());
        first.findViewById(R.id.rl_fans_attention).performClick();
        AppTest.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(backend.getStore().first("follows", "uid", 1, "targetId", 7));
    }

    @Test
    public void unsubscribeACourseAfterConfirming() {
        MySubscibeUI ui = open(MySubscibeUI.class);
        RecyclerView rv = ui.findViewById(R.id.rv_my_subscibe);
        AppTest.until(() -> count(rv) == 2);
        row(rv, 0).findViewById(R.id.my_subscibe_cancle).performClick();
        assertNotNull(backend.getStore().first("subscriptions", "uid", 1, "cid", 3));
        confirmDialog();
        AppTest.until(() -> "取消订阅".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(rv));
        assertNull(backend.getStore().first("subscriptions", "uid", 1, "cid", 3));
    }

    @Test
    public void boughtLivesListAndOpenOne() {
        MyBuyUI ui = open(MyBuyUI.class);
        RecyclerView rv = ui.findViewById(R.id.rv_buy_live);
        AppTest.until(() -> count(rv) == 2);
        View first = row(rv, 0);
        first.performClick();
        Intent live = next(ui);
        assertEquals("com.elsanix.honourfamily.ui.live.LiveUI", live.getComponent().getClassName());
    }

    @Test
    public void boughtVideoGoesToTheDownloadQueue() {
        MyBuyUI ui = open(MyBuyUI.class);
        ui.findViewById(R.id.rl_my_buy_video).performClick();
        RecyclerView rv = ui.findViewById(R.id.rv_buy_video);
        AppTest.until(() -> count(rv) == 2);
        ListView videos = row(rv, 0).findViewById(R.id.lv_adapter);
        View video = row(videos, 0);
        assertEquals("钢琴入门", ((TextView) video.findViewById(R.id.tv_my_buy_video_label)).getText().toString());
        video.findViewById(R.id.iv_my_buy_video_download).performClick();
        assertEquals("1", next(ui).getStringExtra("download"));
        assertEquals(1, WatchHistoryDBUtils.getAllHistorybyStatus(false, "1").size());
        // A second tap finds the row already there.
        video.findViewById(R.id.iv_my_buy_video_download).performClick();
        assertEquals("视频已下载", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------ addresses and the coin store

    @Test
    public void makeAnotherAddressTheDefault() {
        ShopAddressUI ui = open(ShopAddressUI.class);
        ListView list = ui.findViewById(R.id.rc_shop_address);
        AppTest.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        row(list, 1).findViewById(R.id.iv_isDefault).performClick();
        AppTest.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.getStore().first("addresses", "id", 2).getIntValue("isDefault"));
        assertEquals(0, backend.getStore().first("addresses", "id", 1).getIntValue("isDefault"));
    }

    @Test
    public void addAnAddressPickingTheRegionFromTheCityList() {
        AddAddressUI ui = open(AddAddressUI.class);
        ((TextView) ui.findViewById(R.id.et_add_name)).setText("王五");
        ((TextView) ui.findViewById(R.id.et_add_phone)).setText("13912345678");
        ((TextView) ui.findViewById(R.id.et_add_address)).setText("中山路100号");
        ui.findViewById(R.id.rl_province).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        ui.findViewById(R.id.rl_city).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ui.findViewById(R.id.rl_area).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("苏州市", text(ui, R.id.tv_city));
        ui.findViewById(R.id.bt_address).performClick();
        AppTest.until(ui::isFinishing);
        JSONObject added = backend.getStore().first("addresses", "name", "王五");
        assertEquals("江苏省", added.getString("province"));
        assertEquals("苏州市", added.getString("city"));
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
        assertNull(backend.getStore().first("addresses", "name", "王五"));
    }

    @Test
    public void editAnAddressFromTheList() {
        ShopAddressUI list = open(ShopAddressUI.class);
        ListView lv = list.findViewById(R.id.rc_shop_address);
        AppTest.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        row(lv, 1).findViewById(R.id.ll_address_edit).performClick();
        AddAddressUI ui = open(AddAddressUI.class, next(list));
        assertEquals("深圳市", text(ui, R.id.tv_city));
        ((TextView) ui.findViewById(R.id.et_add_address)).setText("科技园北区8栋");
        ui.findViewById(R.id.bt_address).performClick();
        AppTest.until(ui::isFinishing);
        assertEquals("科技园北区8栋", backend.getStore().first("addresses", "id", 2).getString("address"));
    }

    @Test
    public void deleteAnAddress() {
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
        ShoppingStoreUI store = open(ShoppingStoreUI.class, new Intent().putExtra("vip", "0"));
        RecyclerView rv = store.findViewById(R.id.rv_my_shopping_store);
        AppTest.until(() -> count(rv) == 6);
        row(rv, 0).performClick();
        HonourStoreDetailsUI detail = open(HonourStoreDetailsUI.class, next(store));
        AppTest.until(() -> "200.00".equals(text(detail, R.id.tv_store_details_honour_price)));
        detail.findViewById(R.id.rl_honour_coin_convert).performClick();
        View amount = popup().getContentView();
        ((TextView) amount.findViewById(R.id.et_pop_num)).setText("2");
        amount.findViewById(R.id.tv_buy_next).performClick();
        View confirm = popup().getContentView();
        assertEquals("是否使用400.00荣币进行兑换?", ((TextView) confirm.findViewById(R.id.tv_pop_title)).getText().toString());
        confirm.findViewById(R.id.tv_record_detele).performClick();

        ShopAddressUI pick = open(ShopAddressUI.class, next(detail));
        ListView lv = pick.findViewById(R.id.rc_shop_address);
        AppTest.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        row(lv, 0).findViewById(R.id.ll_address_edit).performClick();
        confirmDialog();
        AppTest.until(() -> "兑换购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pick.isFinishing());
        JSONObject order = backend.getStore().first("storeOrders", "productId", 1, "quantity", 2);
        assertEquals("北京市", order.getString("province"));
        assertEquals(850, backend.getStore().first("users", "uid", 1).getIntValue("honourCurrency"));
    }

    @Test
    public void vipOnlyProductIsRefusedToANonVip() {
        ShoppingStoreUI store = open(ShoppingStoreUI.class, new Intent().putExtra("vip", "0"));
        RecyclerView rv = store.findViewById(R.id.rv_my_shopping_store);
        AppTest.until(() -> count(rv) == 6);
        // Product 4 is for VIPs only.
        row(rv, 3).performClick();
        assertEquals("VIP用户才可以兑换", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(store).getNextStartedActivity());
    }

    @Test
    public void tooFewCoinsShowsTheShortfallInsteadOfTheAddresses() {
        HonourStoreDetailsUI detail = open(HonourStoreDetailsUI.class,
                new Intent().putExtra("productId", "2").putExtra("vip", "0"));
        AppTest.until(() -> "500.00".equals(text(detail, R.id.tv_store_details_honour_price)));
        detail.findViewById(R.id.rl_honour_coin_convert).performClick();
        View amount = popup().getContentView();
        ((TextView) amount.findViewById(R.id.et_pop_num)).setText("3");
        amount.findViewById(R.id.tv_buy_next).performClick();
        popup().getContentView().findViewById(R.id.tv_record_detele).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(popup().isShowing());
    }

    // ------------------------------------------------------------ orders

    @Test
    public void askARefundForAnActivityOrder() {
        MyOrderUI ui = open(MyOrderUI.class);
        RecyclerView rv = ui.findViewById(R.id.rv_order_activity);
        AppTest.until(() -> count(rv) == 3);
        // Newest first: order 3 refunded, 2 refunding, 1 paid (only that one may be refunded).
        View paid = row(rv, 2);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.iv_my_order_application_refund).getVisibility());
        paid.findViewById(R.id.iv_my_order_application_refund).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.rb_refund_reason_3).performClick();
        reasons.findViewById(R.id.tv_dialog_positive).performClick();
        Dialog account = ShadowDialog.getLatestDialog();
        account.findViewById(R.id.rb_refund_account_zfb).performClick();
        account.findViewById(R.id.tv_dialog_positive).performClick();
        AppTest.until(() -> backend.getStore().first("activityOrders", "id", 1).getIntValue("status") == 2);
        JSONObject order = backend.getStore().first("activityOrders", "id", 1);
        assertEquals("不想参加了", order.getString("reason"));
        assertEquals("1", order.getString("cashAccount"));
        AppTest.until(() -> ShadowDialog.getLatestDialog() != account);
        assertEquals("申请成功,待审核完成后进行退款",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
    }

    @Test
    public void confirmReceiptOfAShippedStoreOrder() {
        MyOrderUI ui = open(MyOrderUI.class);
        ui.findViewById(R.id.ll_my_order_store).performClick();
        RecyclerView rv = ui.findViewById(R.id.rv_order_store);
        AppTest.until(() -> count(rv) == 3);
        // Newest first: order 3 done, 2 shipped.
        row(rv, 1).performClick();
        MyOrderStoreDetailUI detail = open(MyOrderStoreDetailUI.class, next(ui));
        AppTest.until(() -> "发货中".equals(text(detail, R.id.tv_order_details_status)));
        detail.findViewById(R.id.iv_query_express).performClick();
        assertTrue(next(detail).getStringExtra("url").contains("postid=3101234567890"));
        detail.findViewById(R.id.bt_my_order_put).performClick();
        AppTest.until(() -> "已完成".equals(text(detail, R.id.tv_order_details_status)));
        assertEquals("收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, backend.getStore().first("storeOrders", "orderId", 2).getIntValue("status"));
    }

    // ------------------------------------------------------------ sign-in

    @Test
    public void signInOnceADay() {
        SignInUI ui = open(SignInUI.class);
        AppTest.until(() -> "持有钻石: 300".equals(text(ui, R.id.tv_my_diamond)));
        ui.findViewById(R.id.iv_sing_in).performClick();
        AppTest.until(() -> popup() != null && popup().isShowing());
        assertEquals("签到成功，获得10钻石",
                ((TextView) popup().getContentView().findViewById(R.id.tv_sign_title)).getText().toString());
        popup().getContentView().findViewById(R.id.iv_pop_diss).performClick();
        AppTest.until(() -> "持有钻石: 310".equals(text(ui, R.id.tv_my_diamond)));
        ui.findViewById(R.id.iv_sing_in).performClick();
        assertEquals("已签到", ShadowToast.getTextOfLatestToast());

        ui.findViewById(R.id.rl_right_title).performClick();
        SignInRules rules = open(SignInRules.class, next(ui));
        AppTest.until(() -> text(rules, R.id.tv_rules_context).startsWith("1. 每日签到可获得10钻石"));
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    // ------------------------------------------------------------ helpers

    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    /** The row view at pos, after laying the list out. */
    private static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos, holder);
        return holder.itemView;
    }

    private static View row(ListView lv, int pos) {
        return lv.getAdapter().getView(pos, null, lv);
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_positive).performClick();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
