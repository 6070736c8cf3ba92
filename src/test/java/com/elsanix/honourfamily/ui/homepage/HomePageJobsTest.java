/*
 * Robolectric tests drive the home page screens through taps, typed text and simulated drags, then
 * check the rows each screen's list holds, the intents it starts, its toasts and the records the
 * backend store ends with. A typical test writes login state, hosts a fragment in a bare activity
 * or builds an activity from an intent, then waits with until while the main looper's clock moves
 * 16 ms a round. It then reaches list rows through holderAt and reads the next started intent
 * through started. setUp runs before each test and clears EventBus so that screens left from
 * earlier tests cannot react. Tests on the video screen pause ShadowChoreographer before building
 * it, so its frames run only as the clock advances.
 */
package com.elsanix.honourfamily.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.elsanix.honourfamily.AppTest;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.BannerBean;
import com.elsanix.honourfamily.beans.homepage.CategoryBean;
import com.elsanix.honourfamily.beans.homepage.HomePageExchangeBean;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.beans.homepage.HomePageTypeBean;
import com.elsanix.honourfamily.beans.homepage.MessageBean;
import com.elsanix.honourfamily.beans.homepage.SubjectBean;
import com.elsanix.honourfamily.beans.homepage.VideoDetailBean;
import com.elsanix.honourfamily.beans.homepage.VideoDetailTypeBean;
import com.elsanix.honourfamily.ui.login.LoginEntryUI;
import com.elsanix.honourfamily.ui.TabUI;
import com.elsanix.honourfamily.ui.base.BaseListFragment;
import com.elsanix.honourfamily.ui.base.BaseListUI;
import com.elsanix.honourfamily.ui.live.LiveUI;
import com.elsanix.honourfamily.ui.mine.MyCacheUI;
import com.elsanix.honourfamily.ui.mine.MyPersonMessageUI;
import com.elsanix.honourfamily.utils.ADManager;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.views.dialogfragment.PayDialogFragment;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.umeng.socialize.UMShareAPI;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import backend.Backend;

/**
 * The home page jobs run as a user runs them: the home tabs and their lists, video detail, search,
 * messages, activity, subject and live notice screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobsTest {

    /**
     * Set by setUp before each test. Tests query its store with first(table, key, value, ...),
     * which they expect to return null when no record matches.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Fetched again for every test, so each test checks the store AppTest hands out for that
        // run.
        backend = AppTest.backend();
        // screens of earlier tests stay alive in this process: their subscriptions must not answer
        // this test's events, as nothing of them is on screen
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The keys are copied into a new list first, because unregister removes entries from this
        // same map and iterating the live key set while it shrinks would fail.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
        // Sticky events left by earlier tests would otherwise be delivered at once to any
        // subscriber this test registers.
        EventBus.getDefault().removeAllStickyEvents();
    }

    // ------------------------------------------------------------------ home feed tabs

    @Test
    public void recommendFeedShowsEachSectionUnderItsHeader() {
        // Hosted in a bare FragmentActivity, so only this fragment's own loading fills the list.
        HomePageRecommendFragment f = host(HomePageRecommendFragment.newInstance(1));
        List<Object> items = items(f);
        // items is the fragment's live list, so the lambda sees rows as they arrive from the
        // backend.
        until(() -> !items.isEmpty());

        assertTrue(items.get(0) instanceof BannerBean);
        // Header titles are collected in list order, so this checks both which sections exist and
        // their order.
        assertEquals("[直播, 精品, 导师, 活动, 分类]", items.stream().filter(o -> o instanceof HomePageTypeBean)
                .map(o -> ((HomePageTypeBean) o).getTitle()).collect(Collectors.toList()).toString());
        // The first live row is scrolled into view and laid out before its texts are read.
        int live = indexOf(items, HomePageRecommendBean.LivesBean.class);
        HomePageRecommendBean.LivesBean first = (HomePageRecommendBean.LivesBean) items.get(live);
        assertTrue(texts(holderAt(f.rv_homepage_recommend, live).itemView).contains(first.getTitle()));
        // The category section must close the feed.
        assertTrue(items.get(items.size() - 1) instanceof CategoryBean);
    }

    @Test
    public void exchangeSwapsTheLiveSectionInPlace() {
        HomePageRecommendFragment f = host(HomePageRecommendFragment.newInstance(1));
        List<Object> items = items(f);
        until(() -> !items.isEmpty());
        // Live ids are snapshotted before the exchange tap so a change can be detected.
        List<Integer> before = liveIds(items);
        int size = items.size();
        // Position of the first live row, which must stay the same after the swap.
        int live = indexOf(items, HomePageRecommendBean.LivesBean.class);

        // The exchange control sits in its own row type, found by its exact class.
        int exchange = indexOf(items, HomePageExchangeBean.class);
        click(holderAt(f.rv_homepage_recommend, exchange).itemView, R.id.tv_item_home_page_exchange);
        // The rows are replaced asynchronously, so the test waits for the id list to differ.
        until(() -> !liveIds(items).equals(before));

        // the same rows hold the next lives (4 of the 7 are shown)
        assertEquals(size, items.size());
        assertEquals(before.size(), liveIds(items).size());
        assertEquals(live, indexOf(items, HomePageRecommendBean.LivesBean.class));
        // containsAll being false means at least one shown live was swapped for another.
        assertFalse(liveIds(items).containsAll(before));
    }

    @Test
    public void sectionMoreOpensItsTab() {
        HomePageFragment home = host(new HomePageFragment());
        // Page 0 of the home pager is the recommend list.
        HomePageRecommendFragment recommend = (HomePageRecommendFragment) home.mFragmentList.get(0);
        List<Object> items = items(recommend);
        until(() -> !items.isEmpty());

        // The tutors header sits one row above the first tutor row, so subtracting 1 reaches the
        // header whose more button is tapped.
        int tutors = indexOf(items, HomePageRecommendBean.TutorsBean.class) - 1;
        click(holderAt(recommend.rv_homepage_recommend, tutors).itemView, R.id.ll_item_home_page_type_more);
        // Tapping more moves the home pager to page 3.
        until(() -> home.vp_home_page.getCurrentItem() == 3);
    }

    @Test
    public void videoFromTheFeedOpensItsDetail() {
        login();
        HomePageFragment home = host(new HomePageFragment());
        HomePageRecommendFragment recommend = (HomePageRecommendFragment) home.mFragmentList.get(0);
        List<Object> items = items(recommend);
        until(() -> !items.isEmpty());

        // The first video row and its id are taken before the tap, to compare with the started
        // intent.
        int row = indexOf(items, HomePageRecommendBean.VideosBean.class);
        int id = ((HomePageRecommendBean.VideosBean) items.get(row)).getVideoId();
        holderAt(recommend.rv_homepage_recommend, row).itemView.performClick();
        // A one-element array lets the lambda store the intent it polls, since lambdas can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = started()) != null);

        assertEquals(VideoDetailUI.class.getName(), next[0].getComponent().getClassName());
        // The intent carries a whole VideoDetailBean under video_detail rather than just an id.
        assertEquals(id, ((VideoDetailBean) next[0].getSerializableExtra("video_detail")).getVideoId());
    }

    @Test
    public void freeLiveFromTheFeedOpensThePlayer() {
        // the main screen opens the live a list row asks for, here the first free one
        login();
        // The whole main screen is built, so its fragments are found through its fragment manager.
        TabUI tabs = Robolectric.buildActivity(TabUI.class).setup().get();
        HomePageRecommendFragment recommend = null;
        // recommend stays null unless a HomePageFragment is among the screen's fragments.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment) {
                recommend = (HomePageRecommendFragment) ((HomePageFragment) f).mFragmentList.get(0);
            }
        }
        // Copied into an effectively final local so the lambdas below can capture it.
        HomePageRecommendFragment feed = recommend;
        // items may return null before the list field is set, hence the null check before isEmpty.
        until(() -> items(feed) != null && !items(feed).isEmpty());
        List<Object> items = items(feed);
        int row = indexOf(items, HomePageRecommendBean.LivesBean.class);
        // Walks on from the first live row until feesType is 0.
        while (((HomePageRecommendBean.LivesBean) items.get(row)).getFeesType() != 0) {
            row++;
        }

        // The click is handled by the main screen, which starts the player.
        holderAt(feed.rv_homepage_recommend, row).itemView.performClick();
        Intent[] next = new Intent[1];
        until(() -> (next[0] = started()) != null);
        assertEquals(LiveUI.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void boutiqueLoadsMoreVideosAtTheEnd() {
        HomePageBoutiqueFragment f = host(HomePageBoutiqueFragment.newInstance(3));
        List<Object> items = items(f);
        until(() -> !items.isEmpty());
        // Row count before the drag, so the wait can detect appended rows.
        int first = items.size();

        pullUp(f.rl_homepage_boutique, f.rv_homepage_boutique);
        // The next page is appended asynchronously after the drag ends.
        until(() -> items.size() > first);

        // 10 videos on the first page, the 4 others appended after them
        assertEquals(14, items.stream().filter(o -> o instanceof HomePageRecommendBean.VideosBean).count());
    }

    @Test
    public void tutorRowOpensTheTutorsPage() {
        login();
        HomePageTutorFragment f = host(HomePageTutorFragment.newInstance(4));
        List<Object> items = items(f);
        until(() -> !items.isEmpty());

        int row = indexOf(items, HomePageRecommendBean.TutorsBean.class);
        // started is read without waiting, so the tutor row starts its screen inside the click
        // itself.
        holderAt(f.rv_homepage_tutor, row).itemView.performClick();
        Intent next = started();
        assertEquals(MyPersonMessageUI.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void followATutor() {
        login();
        HomePageTutorFragment f = host(HomePageTutorFragment.newInstance(4));
        List<Object> items = items(f);
        until(() -> !items.isEmpty());
        int row = indexOf(items, HomePageRecommendBean.TutorsBean.class);
        // Tutors already followed (isFollow 1) are skipped, so the tap below follows rather than
        // unfollows.
        while (((HomePageRecommendBean.TutorsBean) items.get(row)).getIsFollow() == 1) {
            row++;
        }
        HomePageRecommendBean.TutorsBean tutor = (HomePageRecommendBean.TutorsBean) items.get(row);
        // Fan count before the tap; after a follow a tutor with 12 fans must show 13.
        int fans = tutor.getFans();
        View rowView = holderAt(f.rv_homepage_tutor, row).itemView;

        click(rowView, R.id.fl_item_tutor_attention_btn);
        // The toast marks the end of the follow request.
        until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

        // uid 1 is the user login() writes, so the follow record must link that user to the
        // tutor's uid.
        assertNotNull(backend.getStore().first("follows", "uid", 1, "targetId", tutor.getUid()));
        // The holder is looked up again rather than reusing rowView, because a change notice can
        // rebind the position to another holder.
        View shown = holderAt(f.rv_homepage_tutor, row).itemView;
        assertEquals(String.valueOf(fans + 1), text(shown, R.id.tv_item_tutor_fans));
        assertEquals("取消关注", text(shown, R.id.tv_item_tutor_attention_btn));
    }

    @Test
    public void activityTabListsNoticesAndLoadsMoreOfTheSelectedOne() {
        // Page 4 of the home pager is the activity tab, with an online page and an offline page.
        HomePageActivityFragment f = homeTab(4);
        HomePageOnLineActivityFragment online = (HomePageOnLineActivityFragment) f.mFragmentList.get(0);
        HomePageOffLineActivityFragment offline = (HomePageOffLineActivityFragment) f.mFragmentList.get(1);
        // Both pages load on their own, so the wait covers both lists.
        until(() -> items(online) != null && !items(online).isEmpty() && !items(offline).isEmpty());
        // Every row of the online list must have type 1.
        for (Object o : items(online)) {
            assertEquals(1, ((HomePageRecommendBean.NoticeBean) o).getType());
        }
        int offlineCount = items(offline).size();

        // The offline page is shown first, so the drag reaches the list that is on screen.
        f.vp_homepage_activity.setCurrentItem(1);
        pullUp(offline.rl_home_page_offline_activity, offline.rv_home_page_offline_activity);
        // Loading starts inside the drag's ACTION_UP, so the flag is already set without waiting.
        assertTrue(offline.rl_home_page_offline_activity.isLoadingMore());
        // The flag clears once the page-2 answer arrives, empty or not.
        until(() -> !offline.rl_home_page_offline_activity.isLoadingMore());

        // the seed has 4 offline activities: page 2 adds none, page 1 stays
        assertEquals(offlineCount, items(offline).size());
    }

    @Test
    public void categoryIconOpensItsSubject() {
        HomePageClassifyFragment f = host(HomePageClassifyFragment.newInstance(6));
        List<Object> items = items(f);
        until(() -> !items.isEmpty());

        // The first classify row holds several categories; its first icon stands for the first of
        // them.
        CategoryBean row = (CategoryBean) items.get(0);
        View rowView = holderAt(f.rv_homepage_classify, 0).itemView;
        View icon = rowView.findViewById(R.id.iv_item_classify_one);
        icon.performClick();
        Intent next = started();
        assertEquals(SubjectUI.class.getName(), next.getComponent().getClassName());
        // The started intent must carry that category's id and a true is_use_classify_id flag.
        assertEquals(row.getCategorysBeanList().get(0).getCategoryId(), next.getIntExtra("classify_id", -1));
        assertTrue(next.getBooleanExtra("is_use_classify_id", false));
    }

    @Test
    public void bannerOfTheActivityTabOpensItsTarget() {
        // two banners on this tab show in a pager; one is the notice
        // of activity 1, the other the sign-up of activity 7
        login();
        HomePageActivityFragment f = homeTab(4);
        // The banner pager gets its adapter only once the banners arrive.
        until(() -> f.vp_item_banner.getAdapter() != null);
        // The pager creates its child pages only when measured and laid out; without this
        // getChildAt(0) would be null.
        layout(f.vp_item_banner);

        f.vp_item_banner.getChildAt(0).performClick();
        Intent next = started();
        assertNotNull(next);
        // Which banner lands at child 0 is not fixed, so the test accepts either target as long as
        // the id matches it.
        boolean notice = LiveNoticeDetailUI.class.getName().equals(next.getComponent().getClassName());
        assertEquals(notice ? LiveNoticeDetailUI.class.getName() : ActivityDetailUI.class.getName(), next.getComponent().getClassName());
        assertEquals(notice ? 1 : 7, next.getIntExtra("activity_id", -1));
    }

    // ------------------------------------------------------------------ video detail

    @Test
    public void watchAVideoAfterItsAd() {
        login();
        // The chat side is logged in as hf1 first, since the room checks below need it.
        AppTest.imLogin("hf1");
        // With the ad file on disk the screen plays the ad before the video.
        writeAd();
        // Frames run only as the clock moves, as in openVideo.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailUI.class).putExtra("vidoe_id", 1);
        ActivityController<VideoDetailUI> screen = Robolectric.buildActivity(VideoDetailUI.class, intent).setup();
        VideoDetailUI ui = screen.get();
        until(() -> !ui.mItems.isEmpty());
        // A mobile data dialog may be up; agreeing lets playback start.
        agreeToMobileData();

        // detail, 选集 + episodes, 更多推荐 + videos, 评论 + comments
        assertTrue(ui.mItems.get(0) instanceof VideoDetailBean);
        assertEquals("[选集, 更多推荐, 评论]", headers(ui.mItems).toString());
        // The skip control shows while the ad plays.
        assertEquals(View.VISIBLE, ui.tv_video_detail_skip_ad.getVisibility());
        assertFalse(ui.getPLVideoView().isPlaying());

        // the ad counts down 5 s (adsSecs), then the video itself plays
        frames(5000);
        until(() -> ui.getPLVideoView().isPlaying());
        assertEquals(View.GONE, ui.tv_video_detail_skip_ad.getVisibility());

        // the video's chat room is joined while it shows, and left when the screen closes
        until(() -> AppTest.inChatRoom("vroom1"));
        // Driving pause, stop and destroy closes the screen as the system would.
        screen.pause().stop().destroy();
        // Checked without waiting, so the room is left during the close itself.
        assertFalse(AppTest.inChatRoom("vroom1"));
    }

    @Test
    public void shareAVideoCountsOnTheVideo() {
        login();
        VideoDetailUI ui = openVideo(6);
        // Share results are forced to succeed; the finally block resets them so later tests in
        // this process are not affected.
        UMShareAPI.setTestShareResult(true);
        try {
            ui.iv_video_detail_share.performClick();
            Fragment[] share = new Fragment[1];
            // The share dialog is found by its tag, and its view must exist before its buttons can
            // be tapped.
            until(() -> (share[0] = ui.getSupportFragmentManager().findFragmentByTag("ShareDialogFragment")) != null
                    && share[0].getView() != null);
            share[0].getView().findViewById(R.id.fl_share_wx).performClick();
            // The share counts on video 6's record, reaching 1.
            until(() -> backend.getStore().first("videos", "videoId", 6).getIntValue("shareNum") == 1);
            // The live record with the same id 6 must stay at 0, so the count is not written to
            // the wrong table.
            assertEquals(0, backend.getStore().first("lives", "liveId", 6).getIntValue("shareNum"));
        } finally {
            UMShareAPI.setTestShareResult(null);
        }
    }

    @Test
    public void recommendedVideoPlaysInTheSameScreen() {
        // the screen is kept (its onNewIntent takes the next video), so the manifest must reuse it
        login();
        AppTest.imLogin("hf1");
        ShadowChoreographer.setPaused(true);
        Intent first = new Intent(RuntimeEnvironment.getApplication(), VideoDetailUI.class).putExtra("vidoe_id", 1);
        ActivityController<VideoDetailUI> screen = Robolectric.buildActivity(VideoDetailUI.class, first).setup();
        VideoDetailUI ui = screen.get();
        until(() -> !ui.mItems.isEmpty());
        // The first video's room must be joined before the switch, so leaving it below means
        // something.
        until(() -> AppTest.inChatRoom("vroom1"));
        // The first recommended video row below the detail row.
        int row = indexOf(ui.mItems, HomePageRecommendBean.VideosBean.class);
        HomePageRecommendBean.VideosBean next = (HomePageRecommendBean.VideosBean) ui.mItems.get(row);

        holderAt(ui.rv_video_detail, row).itemView.performClick();
        Intent[] intent = new Intent[1];
        until(() -> (intent[0] = started()) != null);
        // Any launch mode but LAUNCH_MULTIPLE makes the system hand the intent to the running
        // screen.
        assertNotEquals(ActivityInfo.LAUNCH_MULTIPLE, launchMode(intent[0]));

        // Robolectric does not route the intent by itself, so it is handed to the same controller
        // as the system would.
        screen.newIntent(intent[0]);
        // Row 0 now holds the recommended video's detail.
        assertEquals(next.getVideoId(), ((VideoDetailBean) ui.mItems.get(0)).getVideoId());
        assertEquals(next.getTitle(), ui.tv_video_detail_title.getText().toString());
        // the first video's chat room is left for the next one's
        assertFalse(AppTest.inChatRoom("vroom1"));
        assertTrue(AppTest.inChatRoom("vroom" + next.getVideoId()));
    }

    @Test
    public void commentShowsFirstUnderTheCommentHeader() {
        login();
        VideoDetailUI ui = openVideo(1);
        // Header position taken before sending; the new comment must land right below it.
        int header = headerIndex(ui.mItems, "评论");

        ui.et_video_detail_comment_content.setText("讲得好");
        ui.tv_video_detail_send_btn.performClick();
        // The wait checks both the row type and its content, since the list may be rebuilt on the
        // way.
        until(() -> ui.mItems.get(header + 1) instanceof VideoDetailBean.CommentBean
                && "讲得好".equals(((VideoDetailBean.CommentBean) ui.mItems.get(header + 1)).getContent()));

        // The input is cleared after a successful send.
        assertEquals("", ui.et_video_detail_comment_content.getText().toString());
        assertNotNull(backend.getStore().first("comments", "videoId", 1, "content", "讲得好"));
        assertTrue(texts(holderAt(ui.rv_video_detail, header + 1).itemView).contains("讲得好"));
    }

    @Test
    public void likeAVideo() {
        login();
        VideoDetailUI ui = openVideo(2);
        // Like count read from the label before the tap.
        int likes = Integer.parseInt(ui.tv_video_detail_like.getText().toString());

        ui.ll_video_detail_like.performClick();
        // The toast marks the end of the like request.
        until(() -> "点赞成功.".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(String.valueOf(likes + 1), ui.tv_video_detail_like.getText().toString());
        assertNotNull(backend.getStore().first("likes", "uid", 1, "videoId", 2));
        // The second tap is refused at once: the toast is read without waiting.
        ui.ll_video_detail_like.performClick();
        assertEquals("您已经点过赞了.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscribeToTheVideosCourse() {
        // video 7 belongs to course 2, which user 1 has not subscribed to
        login();
        VideoDetailUI ui = openVideo(7);
        // Video 7's course starts unsubscribed, so the button shows the subscribe text.
        assertEquals("订阅", ui.tv_video_detail_subscribtion_btn.getText().toString());

        ui.fl_video_detail_subscribtion_btn.performClick();
        until(() -> "已订阅".contentEquals(ui.tv_video_detail_subscribtion_btn.getText()));
        assertNotNull(backend.getStore().first("subscriptions", "uid", 1, "cid", 2));

        // The same button toggles back, and the subscription record is removed from the store.
        ui.fl_video_detail_subscribtion_btn.performClick();
        until(() -> "订阅".contentEquals(ui.tv_video_detail_subscribtion_btn.getText()));
        assertNull(backend.getStore().first("subscriptions", "uid", 1, "cid", 2));
    }

    @Test
    public void buyingAPaidVideoIsRefusedByBillingAndClosesIt() {
        // video 11 costs 4.90 and user 1 has not bought it; past the first minute the paywall opens
        login();
        VideoDetailUI ui = openVideo(11);
        // 61000 ms puts playback just past the first minute.
        ui.getPLVideoView().seekTo(61000);
        // Waits until the pay dialog exists and has a view to tap.
        PayDialogFragment pay = payDialog(ui);

        // One payment option is chosen before confirming.
        pay.getView().findViewById(R.id.ll_pay_zfb).performClick();
        pay.getView().findViewById(R.id.tv_pay_confirm_pay).performClick();
        until(() -> "支付宝支付失败.".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment leaves no purchase record.
        assertNull(backend.getStore().first("purchases", "uid", 1, "kind", "video", "targetId", 11));

        // Dismissing the dialog without paying closes the video screen.
        pay.dismiss();
        until(ui::isFinishing);
    }

    @Test
    public void cacheAFreeVideo() {
        login();
        VideoDetailUI ui = openVideo(1);
        ui.ll_video_detail_cache.performClick();
        Intent next = started();
        assertEquals(MyCacheUI.class.getName(), next.getComponent().getClassName());
        // The cache screen gets the string "1" under download.
        assertEquals("1", next.getStringExtra("download"));
        assertEquals("已加入缓存列表", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ search

    @Test
    public void hotTagOpensItsTarget() {
        SearchUI ui = Robolectric.buildActivity(SearchUI.class).setup().get();
        // Hot tags are added as children once they load; 8 are expected.
        until(() -> ui.fl_home_page_search.getChildCount() == 8);

        // The tag at index 1 is tapped.
        TextView tag = (TextView) ui.fl_home_page_search.getChildAt(1);
        assertEquals("如何与孩子有效沟通", tag.getText().toString());
        tag.performClick();
        Intent next = started();
        assertEquals(VideoDetailUI.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("vidoe_id", -1));
    }

    @Test
    public void searchByKeyword() {
        SearchUI ui = Robolectric.buildActivity(SearchUI.class).setup().get();
        ui.et_search_content.setText("钢琴");
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        ui.et_search_content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> !ui.mItems.isEmpty());

        // Once results show, the hot tags are hidden and the result list is shown.
        assertEquals(View.GONE, ui.ll_search_hot_tag.getVisibility());
        assertEquals(View.VISIBLE, ui.rv_search.getVisibility());
        // lives first, then videos
        assertEquals("钢琴弹唱入门", ((HomePageRecommendBean.LivesBean) ui.mItems.get(0)).getTitle());
        assertTrue(ui.mItems.get(1) instanceof HomePageRecommendBean.VideosBean);
    }

    // ------------------------------------------------------------------ messages

    @Test
    public void readAnUnreadMessage() {
        login();
        MessageUI ui = Robolectric.buildActivity(MessageUI.class).setup().get();
        List<Object> items = items(ui);
        until(() -> !items.isEmpty());
        // User 1 has 6 messages.
        assertEquals(6, items.size());
        int row = 0;
        // Status 0 marks an unread message; the loop finds the first.
        while (((MessageBean) items.get(row)).getStatus() != 0) {
            row++;
        }
        MessageBean message = (MessageBean) items.get(row);
        View rowView = holderAt(ui.rv_message, row).itemView;
        // Unread rows show a dot view.
        assertEquals(View.VISIBLE, rowView.findViewById(R.id.v_item_message_not_read).getVisibility());

        click(rowView, R.id.ll_item_message_content);
        Intent next = started();
        assertEquals(MessageDetailUI.class.getName(), next.getComponent().getClassName());
        assertEquals(message.getMsgId(), ((MessageBean) next.getSerializableExtra("message")).getMsgId());
        // Opening the message marks it read (status 1) in the store.
        until(() -> backend.getStore().first("messages", "msgId", message.getMsgId(), "status", 1) != null);
        // frames(600) runs 38 rounds, 608 ms, giving the list time to refresh the row.
        frames(600);
        assertEquals(View.GONE, holderAt(ui.rv_message, row).itemView.findViewById(R.id.v_item_message_not_read).getVisibility());
    }

    @Test
    public void deleteMessagesUntilTheListIsEmpty() {
        login();
        MessageUI ui = Robolectric.buildActivity(MessageUI.class).setup().get();
        List<Object> items = items(ui);
        until(() -> !items.isEmpty());

        while (!items.isEmpty()) {
            // Count before each delete, since each delete must shrink the list by exactly one.
            int left = items.size();
            int id = ((MessageBean) items.get(0)).getMsgId();
            click(holderAt(ui.rv_message, 0).itemView, R.id.tv_item_message_delete);
            until(() -> items.size() == left - 1);
            // The message record is removed from the store, not just the row.
            assertNull(backend.getStore().first("messages", "msgId", id));
        }
        // After the last delete the screen shows its empty-list text somewhere under the window.
        assertTrue(texts(ui.getWindow().getDecorView()).contains("暂无消息~"));
    }

    // ------------------------------------------------------------------ activity, live notice, subject

    @Test
    public void signUpForAnActivityOpensPayment() {
        // user 6 has not signed up for activity 5 (18 of 30 places taken)
        login("6");
        // open sets the class on the intent, so only the extras are given here.
        ActivityDetailUI ui = open(ActivityDetailUI.class, new Intent().putExtra("activity_id", 5));
        until(() -> "亲子读书会".contentEquals(ui.tv_activity_detail_title.getText()));
        assertEquals("报名", ui.tv_activity_detail_apply.getText().toString());

        ui.tv_activity_detail_apply.performClick();
        // Signing up shows the payment dialog.
        until(() -> ui.mPayDialogFragment.isAdded());
    }

    @Test
    public void liveNoticePublisherStartsItsLive() {
        // activity 1 is user 2's notice of an online class
        login("2");
        LiveNoticeDetailUI ui = open(LiveNoticeDetailUI.class, new Intent().putExtra("activity_id", 1));
        until(() -> "家庭教育公开课".contentEquals(ui.tv_live_notice_detail_title.getText()));
        assertEquals("预告中", ui.tv_activity_detail_join_live.getText().toString());

        // The publisher's tap starts the live and closes the notice screen.
        ui.tv_activity_detail_join_live.performClick();
        until(ui::isFinishing);
        Intent next = started();
        assertEquals(LiveUI.class.getName(), next.getComponent().getClassName());
        // The activity's status is set to 2 in the store.
        assertEquals(2, backend.getStore().first("activities", "activitieId", 1).getIntValue("status"));
    }

    @Test
    public void subjectListsTheCourseAndOpensAVideo() {
        login();
        // is_use_classify_id false makes the screen use classify_id 2 differently from the
        // category flow above.
        SubjectUI ui = open(SubjectUI.class, new Intent().putExtra("classify_id", 2).putExtra("is_use_classify_id", false));
        until(() -> !ui.mItems.isEmpty());
        // The subject list holds 4 rows.
        assertEquals(4, ui.mItems.size());

        // Row 1 is a subject entry whose video id the tap must pass on.
        SubjectBean bean = (SubjectBean) ui.mItems.get(1);
        holderAt(ui.rv_subject, 1).itemView.performClick();
        Intent next = started();
        assertEquals(VideoDetailUI.class.getName(), next.getComponent().getClassName());
        assertEquals(bean.getVideoId(), next.getIntExtra("vidoe_id", -1));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void firstCommentOfAVideoShowsUnderANewHeader() {
        // video 7 has no comments; the header and the comment are both new rows
        login();
        VideoDetailUI ui = openVideo(7);
        int rows = ui.mItems.size();
        // -1 means the comment header is absent.
        assertEquals(-1, headerIndex(ui.mItems, "评论"));

        ui.et_video_detail_comment_content.setText("第一条");
        ui.tv_video_detail_send_btn.performClick();
        // A header and a comment are both added, so the list grows by 2.
        until(() -> ui.mItems.size() == rows + 2);

        // The new header goes at the old end of the list.
        assertEquals(rows, headerIndex(ui.mItems, "评论"));
        // The adapter count must match the list, so the adapter was told of both new rows.
        assertEquals(rows + 2, ui.rv_video_detail.getAdapter().getItemCount());
        assertTrue(texts(holderAt(ui.rv_video_detail, rows).itemView).contains("评论"));
        assertTrue(texts(holderAt(ui.rv_video_detail, rows + 1).itemView).contains("第一条"));
    }

    @Test
    public void commentKeywordsAreMaskedAndBlankIsRefused() {
        login();
        VideoDetailUI ui = openVideo(1);
        // Text of only spaces is refused locally with a toast, so no wait is needed.
        ui.et_video_detail_comment_content.setText("   ");
        ui.tv_video_detail_send_btn.performClick();
        assertEquals("请输入评论内容.", ShadowToast.getTextOfLatestToast());

        ui.et_video_detail_comment_content.setText("你是笨蛋");
        ui.tv_video_detail_send_btn.performClick();
        // Waits for user 1's comment on video 1 to reach the store.
        until(() -> backend.getStore().first("comments", "videoId", 1, "uid", 1) != null);
        String sent = backend.getStore().first("comments", "videoId", 1, "uid", 1).getString("content");
        // The sent text is the assertion message, so a failure shows what was stored.
        assertFalse(sent, sent.contains("笨蛋"));
    }

    @Test
    public void likeWhileLoggedOutOpensLogin() {
        // No login here, so the like tap must route to the login screen.
        VideoDetailUI ui = openVideo(2);
        ui.ll_video_detail_like.performClick();
        assertEquals(LoginEntryUI.class.getName(), started().getComponent().getClassName());
        // No like record is written for user 1.
        assertNull(backend.getStore().first("likes", "videoId", 2, "uid", 1));
    }

    @Test
    public void boughtVideoHasNoPaywall() {
        // video 3 is paid and user 1 bought it
        login();
        VideoDetailUI ui = openVideo(3);
        ui.getPLVideoView().seekTo(61000);
        // frames(100) runs 7 rounds, 112 ms, to give the paywall a chance to appear.
        frames(100);
        assertFalse(ui.mPayVideoDialogFragment.isAdded());
        assertFalse(ui.isFinishing());
    }

    @Test
    public void unknownVideoShowsAnError() {
        login();
        ShadowChoreographer.setPaused(true);
        // 999 matches no video.
        VideoDetailUI ui = open(VideoDetailUI.class, new Intent().putExtra("vidoe_id", 999));
        until(() -> "视频详情获取失败。".equals(ShadowToast.getTextOfLatestToast()));
        // The list stays empty after the failed fetch.
        assertTrue(ui.mItems.isEmpty());
    }

    @Test
    public void unknownLiveNoticeClosesItsScreen() {
        login();
        // 999 matches no notice, and the screen closes itself.
        LiveNoticeDetailUI ui = open(LiveNoticeDetailUI.class, new Intent().putExtra("activity_id", 999));
        until(ui::isFinishing);
    }

    @Test
    public void liveNoticeOfAnotherUserIsNotStartedBeforeItsTime() {
        // User 1 is not the notice's publisher (user 2).
        login();
        LiveNoticeDetailUI ui = open(LiveNoticeDetailUI.class, new Intent().putExtra("activity_id", 1));
        until(() -> "家庭教育公开课".contentEquals(ui.tv_live_notice_detail_title.getText()));
        ui.tv_activity_detail_join_live.performClick();
        // The toast is read at once, so the refusal happens inside the click.
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());
        assertFalse(ui.isFinishing());
    }

    @Test
    public void fullActivityRefusesSignUp() {
        // activity 6 has 20 of 20 places taken
        login();
        ActivityDetailUI ui = open(ActivityDetailUI.class, new Intent().putExtra("activity_id", 6));
        until(() -> "音乐沙龙".contentEquals(ui.tv_activity_detail_title.getText()));
        // The button shows the full text before any tap.
        assertEquals("已满员", ui.tv_activity_detail_apply.getText().toString());
        ui.tv_activity_detail_apply.performClick();
        assertEquals("已满员", ShadowToast.getTextOfLatestToast());
        // A full activity never shows the payment dialog.
        assertFalse(ui.mPayDialogFragment.isAdded());
    }

    @Test
    public void vipVideoFoundBySearchIsRefusedWithoutVip() {
        // video 9 (和弦基础) is for VIP members only; user 1 is none
        login();
        SearchUI ui = Robolectric.buildActivity(SearchUI.class).setup().get();
        ui.et_search_content.setText("和弦");
        ui.et_search_content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> !ui.mItems.isEmpty());

        // The first result row is video 9.
        holderAt(ui.rv_search, 0).itemView.performClick();
        until(() -> "您不是VIP,无法观看此视频".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is started: started returns null when no start is queued.
        assertNull(started());
    }

    @Test
    public void liveNoticeFromAHotTagWhileLoggedOut() {
        // tags need no login; 家庭教育公开课 is the notice of activity 1
        SearchUI search = Robolectric.buildActivity(SearchUI.class).setup().get();
        until(() -> search.fl_home_page_search.getChildCount() == 8);
        // The tag at index 3 is the live notice tag.
        search.fl_home_page_search.getChildAt(3).performClick();
        // Robolectric only records the started intent, so it is reused here to build the notice
        // screen.
        LiveNoticeDetailUI ui = open(LiveNoticeDetailUI.class, started());
        until(() -> "家庭教育公开课".contentEquals(ui.tv_live_notice_detail_title.getText()));
        // 112 ms pass before checking, so a close would have had time to run.
        frames(100);
        assertFalse(ui.isFinishing());
        assertEquals("预告中", ui.tv_activity_detail_join_live.getText().toString());

        ui.tv_activity_detail_join_live.performClick();
        // Joining while logged out opens the login screen.
        assertEquals(LoginEntryUI.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void blankSearchSendsNothing() {
        SearchUI ui = Robolectric.buildActivity(SearchUI.class).setup().get();
        ui.et_search_content.setText(" ");
        ui.et_search_content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A blank search is refused at once with a toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The hot tags stay visible, as no result list replaced them.
        assertEquals(View.VISIBLE, ui.ll_search_hot_tag.getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** AppTest.until, while the clock moves on one frame a round (as time passes on a device). */
    private static void until(Callable<Boolean> condition) {
        // The main looper advances 16 ms before each check, so delayed posts and answers get their
        // turn.
        AppTest.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.call();
        });
    }

    /** Lets ms pass on the clock one frame at a time. */
    private static void frames(long ms) {
        // The time is rounded up to whole frames: 100 ms runs 7 rounds (112 ms), and 0 runs none.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void login() {
        // User 1 is the default user whose records the tests check.
        login("1");
    }

    /** The state LoginUI leaves after a successful login. */
    private static void login(String uid) {
        Context c = RuntimeEnvironment.getApplication();
        // Key c holds the uid as a string.
        SPUtils.put(c, "c", uid);
        SPUtils.put(c, "isLogin", true);
        SPUtils.put(c, "nickname", "张三");
        SPUtils.put(c, "login_user_type", 0);
    }

    private static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists on return.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling runs the tasks the fragment posted while starting, such as its first load.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The home page with one tab on screen, as a tap on its title shows it. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T homeTab(int index) {
        HomePageFragment home = host(new HomePageFragment());
        // Idling lets the pager create and start the chosen page before it is returned.
        home.vp_home_page.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast is unchecked; the caller's type must match the page at index.
        return (T) home.mFragmentList.get(index);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The class is set on the intent passed in, which is changed in place.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Opens a video by id and waits for its rows. The screen asks for a new layout after every
     * layout (its keyboard watch), so its frames run only as the clock moves on, as on a device.
     */
    private static VideoDetailUI openVideo(int id) {
        // Paused before the screen is built, as its first layout would otherwise start the endless
        // layout cycle.
        ShadowChoreographer.setPaused(true);
        VideoDetailUI ui = open(VideoDetailUI.class, new Intent().putExtra("vidoe_id", id));
        // Waits for the detail rows, so callers can read mItems at once.
        until(() -> !ui.mItems.isEmpty());
        return ui;
    }

    /** Answers the mobile data question with 播放. */
    private static void agreeToMobileData() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Does nothing when there is no dialog, it is not an AlertDialog, or it is already closed;
        // instanceof also handles a null result.
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** The ad file NavigUI's download leaves behind. */
    private static void writeAd() {
        try {
            // The ad path for 1 is taken from ADManager, so the screen looks exactly there.
            File ad = new File(ADManager.getADLocalPath(1));
            // Parent folders are made first, or createNewFile fails. The file is left empty.
            ad.getParentFile().mkdirs();
            ad.createNewFile();
        } catch (Exception e) {
            // Any failure becomes an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    private static PayDialogFragment payDialog(FragmentActivity activity) {
        PayDialogFragment[] found = new PayDialogFragment[1];
        until(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only a dialog with a view counts, so its buttons can be tapped; if several
                // match, the last one wins.
                if (f instanceof PayDialogFragment && f.getView() != null) {
                    found[0] = (PayDialogFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static int launchMode(Intent intent) {
        try {
            // Reads the launch mode the manifest gives the intent's target activity.
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static Intent started() {
        // Removes and returns the next started intent, so each call consumes one; null when none
        // is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The rows a list screen shows: BaseListFragment's or BaseListUI's mItems, its adapter's list. */
    @SuppressWarnings("unchecked")
    private static List<Object> items(Object screen) {
        // Fragments use BaseListFragment's private mItems and anything else BaseListUI's, read by
        // reflection.
        Class<?> c = screen instanceof Fragment ? BaseListFragment.class : BaseListUI.class;
        try {
            Field field = c.getDeclaredField("mItems");
            field.setAccessible(true);
            // Returns the list itself, not a copy, so later changes show through it.
            return (List<Object>) field.get(screen);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int indexOf(List<Object> items, Class<?> c) {
        for (int i = 0; i < items.size(); i++) {
            // Exact class match: subclasses do not count. Returns -1 when absent.
            if (items.get(i).getClass() == c) {
                return i;
            }
        }
        return -1;
    }

    private static List<Integer> liveIds(List<Object> items) {
        // Ids come back in row order, so two snapshots compare equal only if the same lives sit in
        // the same order.
        return items.stream().filter(o -> o instanceof HomePageRecommendBean.LivesBean)
                .map(o -> ((HomePageRecommendBean.LivesBean) o).getLiveId()).collect(Collectors.toList());
    }

    private static List<String> headers(List<?> items) {
        // Titles come back in list order.
        return items.stream().filter(o -> o instanceof VideoDetailTypeBean)
                .map(o -> ((VideoDetailTypeBean) o).getTitle()).collect(Collectors.toList());
    }

    private static int headerIndex(List<?> items, String title) {
        for (int i = 0; i < items.size(); i++) {
            // Only header rows are compared. Returns -1 when no header has that title.
            if (items.get(i) instanceof VideoDetailTypeBean && title.equals(((VideoDetailTypeBean) items.get(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    private static void layout(View view) {
        View root = view.getRootView();
        // The whole window is measured at exactly 720 by 1280, so views get sizes without a real
        // screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Laying out the root also lays out the lists and pagers inside it.
        root.layout(0, 0, 720, 1280);
    }

    /** Scrolls the list to a row and returns its holder once it is laid out. */
    private static RecyclerView.ViewHolder holderAt(RecyclerView rv, int position) {
        // Scrolling alone binds nothing; the rows are bound at the next layout.
        rv.scrollToPosition(position);
        until(() -> {
            // Laid out each round, since new rows may arrive between rounds.
            layout(rv);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static void click(View row, int id) {
        // performClick returns false when the view has no click listener, so the assertion catches
        // a tap that did nothing.
        assertTrue(row.findViewById(id).performClick());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Every text shown under a view. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only visible text views count, but children of hidden groups are still walked.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** A finger dragged upward at the end of the list: load more. */
    private static void pullUp(MyRefreshLayout layout, RecyclerView rv) {
        // The list is put at its last row, so the drag counts as pulling at the end.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        layout(rv);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 600, moves to y 300 (300 px up) 50 ms later, and lifts there
        // at 100 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }
}
