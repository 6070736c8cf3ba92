package com.elsanix.honourfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elsanix.honourfamily.beans.homepage.ADBean;
import com.elsanix.honourfamily.ui.GuideUI;
import com.elsanix.honourfamily.ui.NavigUI;
import com.elsanix.honourfamily.ui.TabUI;
import com.elsanix.honourfamily.ui.login.LoginEntryUI;
import com.elsanix.honourfamily.ui.login.NavigHomePageUI;
import com.elsanix.honourfamily.utils.ADManager;
import com.elsanix.honourfamily.utils.DownLoadADService;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

/**
 * The start as a user sees it (README: mvn -B -q test -Dtest=AppStartTest): the splash and the
 * start image move on by their timers, the guide and the login entry by their own buttons (the
 * entry's 返回: no login), up to TabUI, whose five tabs each open their page. Prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Each tab's button, page and the view its page is built around, in tab order. */
    private static final int[] BUTTONS = {R.id.rb_tab_1, R.id.rb_tab_2, R.id.rb_tab_3, R.id.rb_tab_4,
            R.id.rb_tab_5};
    private static final String[] PAGES = {"HomePageFragment", "LiveFragment", "VipFragment",
            "FamilyFragment", "MineFragment"};
    private static final int[] MAIN_VIEWS = {R.id.vp_home_page, R.id.vp_live, R.id.vp_vip,
            R.id.rv_family_group, R.id.ll_login};

    @Test
    public void startReachesTabUIAndEachTabOpensItsPage() {
        AppTest.backend();
        // As on a device, the start page's reply is in before the splash's 2 s are up.
        Activity navig = show(Robolectric.buildActivity(NavigUI.class).setup().get());
        Activity home = next(navig, NavigHomePageUI.class, 2000);
        System.out.println("   start image: " + home.getIntent().getStringExtra("navig_img"));
        assertNotNull(home.getIntent().getStringExtra("navig_img"));
        Activity guide = next(home, GuideUI.class, 2000);
        guide.findViewById(R.id.bt_guide_start).performClick();
        Activity entry = next(guide, LoginEntryUI.class, 0);
        entry.findViewById(R.id.rl_login_entry_back).performClick();
        TabUI tab = (TabUI) next(entry, TabUI.class, 0);

        for (int i = 0; i < BUTTONS.length; i++) {
            Dialog before = ShadowDialog.getLatestDialog();
            tab.findViewById(BUTTONS[i]).performClick();
            settle();
            Fragment page = tab.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.mvp_tab + ":" + i);
            assertEquals(PAGES[i], page.getClass().getSimpleName());
            assertTrue(PAGES[i] + " shown", page.isResumed() && page.getUserVisibleHint());
            assertTrue(PAGES[i] + " main view", page.getView().findViewById(MAIN_VIEWS[i]).isShown());
            System.out.println("-- tab " + ((TextView) tab.findViewById(BUTTONS[i])).getText() + ": "
                    + PAGES[i] + " " + texts(page.getView()));
            // The VIP tab shows its rules to a non-VIP; the family tab asks a guest to log in.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != before && dialog.isShowing()) {
                System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
                dialog.dismiss();
            }
            Intent opened = shadowOf(tab).getNextStartedActivity();
            if (opened != null) {
                System.out.println("   opens " + opened.getComponent().getShortClassName());
            }
        }
    }

    @Test
    public void anAdTheServerChangedIsDownloadedOnceAndKept() throws Exception {
        JSONObject ad = AppTest.backend().getStore().first("ads", "id", 1);
        ad.put("url", RuntimeEnvironment.getApplication().getString(R.string.service_host_address)
                + AppTest.upload("ad_1.mp4", new byte[]{1, 2, 3}));
        // Where a process keeps its ads: this test's cache (an earlier test may have set another).
        ADManager.sADDirFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "AD");
        ADManager.sADListFile = new File(ADManager.sADDirFile, "ADList.data");

        assertEquals(1, startAndDownloadAds());
        ad.put("operateTime", "2018-07-01 00:00:00");
        assertEquals(1, startAndDownloadAds());
        assertEquals("2018-07-01 00:00:00", ADManager.readADList2Local().get(0).getOperateTime());
        assertEquals(0, startAndDownloadAds());
    }

    /** Starts NavigUI and runs the ad downloads it asks for; gives how many ads they were. */
    private static int startAndDownloadAds() throws Exception {
        Robolectric.buildActivity(NavigUI.class).setup();
        Dispatcher http = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        AppTest.until(() -> http.runningCallsCount() + http.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent download;
        do {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (download != null && !download.getComponent().getClassName().equals(DownLoadADService.class.getName()));
        if (download == null) {
            return 0;
        }
        List<ADBean> ads = (List<ADBean>) download.getSerializableExtra("ADList");
        // The service downloads on its own thread and stops itself when the batch is done.
        DownLoadADService service = Robolectric.buildService(DownLoadADService.class, download).create()
                .startCommand(0, 1).get();
        AppTest.until(() -> shadowOf(service).isStoppedBySelf());
        return ads.size();
    }

    /** Lets the clock run for ms, then shows the screen the previous one started. */
    private static Activity next(Activity from, Class<? extends Activity> expected, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " moves on", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return show(Robolectric.buildActivity(expected, intent).setup().get());
    }

    private static Activity show(Activity activity) {
        settle();
        System.out.println("== " + activity.getClass().getSimpleName() + " "
                + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    /** The texts of a view tree that are on screen, in layout order, the first 20. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.size() > 20 ? out.subList(0, 20) : out;
    }

    /** Runs the main looper until no request is in flight and every answer has been shown. */
    private static void settle() {
        final ShadowLooper main = shadowOf(Looper.getMainLooper());
        final Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        AppTest.until(() -> {
            main.idle();
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0 && main.isIdle();
        });
    }
}
