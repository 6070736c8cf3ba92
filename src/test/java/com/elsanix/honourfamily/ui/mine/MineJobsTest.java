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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
