package com.elsanix.honourfamily.ui.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elsanix.honourfamily.AppTest;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.enums.EnumTAB;
import com.elsanix.honourfamily.ui.TabUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.hyphenate.chat.EMClient;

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
}
