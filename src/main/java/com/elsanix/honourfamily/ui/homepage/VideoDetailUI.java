/*
 * Shows one video's detail screen: pre-roll ads and then the main video play in the player view,
 * while a single RecyclerView lists the video info, episodes, recommendations and paged comments,
 * with actions for liking, subscribing, commenting, sharing, caching, gifts and payment. Data from
 * VideoDetailPresenter arrives in setVideoDetail, which rebuilds the list, moves chat room
 * membership and watch history to the new video, and starts playback through playVideo, after a
 * mobile-data prompt when needed. currentPlayADIndex and a Handler countdown track ad playback;
 * when it ends, adPlayFinish swaps in the main URL and arms the pay prompt for paid, unbought
 * videos. EventBus events and chat command messages bring purchase results, gift sends and
 * incoming gifts back here, and mIsNeedCancelFinish stops lifecycle callbacks from restarting a
 * video held for payment.
 */
package com.elsanix.honourfamily.ui.homepage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lidroid.mutils.MUtils;
import com.lidroid.mutils.network.HttpEnum;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.homepage.HomePageRecommendBean;
import com.elsanix.honourfamily.beans.homepage.SubjectBean;
import com.elsanix.honourfamily.beans.homepage.VideoDetailBean;
import com.elsanix.honourfamily.beans.homepage.VideoDetailSelectEpisodelBean;
import com.elsanix.honourfamily.beans.homepage.VideoDetailTypeBean;
import com.elsanix.honourfamily.beans.live.GiftBean;
import com.elsanix.honourfamily.beans.live.message.BaseLiveMessageBean;
import com.elsanix.honourfamily.beans.live.message.GiftMessageBean;
import com.elsanix.honourfamily.presenter.live.GiftPresenter;
import com.elsanix.honourfamily.presenter.video.VideoDetailPresenter;
import com.elsanix.honourfamily.ui.base.BasePLVideoViewUI;
import com.elsanix.honourfamily.ui.mine.MyCacheUI;
import com.elsanix.honourfamily.utils.ADManager;
import com.elsanix.honourfamily.utils.ChatRoomManager;
import com.elsanix.honourfamily.utils.Constant;
import com.elsanix.honourfamily.utils.KeyBoardUtils;
import com.elsanix.honourfamily.utils.KeyWoldUtils;
import com.elsanix.honourfamily.utils.NetUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.UserInfoUtils;
import com.elsanix.honourfamily.utils.WatchHistoryDBUtils;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.utils.eventbus.VideoEvent;
import com.elsanix.honourfamily.utils.mediacontroller.VideoMediaController;
import com.elsanix.honourfamily.utils.pay.PayParam;
import com.elsanix.honourfamily.utils.typeutils.FeesTypeUtils;
import com.elsanix.honourfamily.views.dialogfragment.GiftDialogFragment;
import com.elsanix.honourfamily.views.dialogfragment.PayDialogFragment;
import com.elsanix.honourfamily.views.dialogfragment.ShareDialogFragment;
import com.elsanix.honourfamily.views.giftlayout.GiftLayout;
import com.elsanix.honourfamily.views.listener.CheckClickListener;
import com.elsanix.honourfamily.views.listener.OnCheckListener;
import com.elsanix.honourfamily.views.mutiltype.homepage.VideoDetailCommentItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.VideoDetailInfoItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.VideoDetailSelectEpisodeItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.VideoDetailTypeItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.homepage.VideoItemViewBinder;
import com.elsanix.honourfamily.views.popupwindow.SelectedEpisodeDialogFragment;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayout;
import com.elsanix.honourfamily.views.refreshlayout.MyRefreshLayoutListener;
import com.umeng.socialize.UMShareAPI;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.attr.HeightAttr;
import com.zhy.autolayout.attr.WidthAttr;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频详情页
 */

@ContentView(R.layout.activity_video_detail)
public class VideoDetailUI extends BasePLVideoViewUI implements View.OnClickListener, VideoDetailPresenter.VideoDetailView, ViewTreeObserver.OnGlobalLayoutListener, OnCheckListener, GiftPresenter.GiftView, EMMessageListener, DialogInterface.OnClickListener, MyRefreshLayoutListener {
    /**
     * Message code for the once-per-second ad countdown tick handled by mHandler.
     */
    private static final int HANDLER_WHAT_AD_COUND_DOWN = 2333;
    @ViewInject(R.id.rv_video_detail)
    RecyclerView rv_video_detail;

    @ViewInject(R.id.rl_video_detail)
    MyRefreshLayout rl_video_detail;

    @ViewInject(R.id.fl_video_detail_player)
    FrameLayout fl_video_detail_player;

    @ViewInject(R.id.gl_video_detail_gift_list)
    GiftLayout gl_video_detail_gift_list;

    @ViewInject(R.id.ll_video_detail_like)
    LinearLayout ll_video_detail_like;

    @ViewInject(R.id.ll_video_detail_share)
    LinearLayout ll_video_detail_share;

    @ViewInject(R.id.ll_video_detail_reward)
    LinearLayout ll_video_detail_reward;

    @ViewInject(R.id.ll_video_detail_cache)
    LinearLayout ll_video_detail_cache;

    @ViewInject(R.id.ll_video_detail_comment_layout)
    LinearLayout ll_video_detail_comment_layout;

    @ViewInject(R.id.ll_video_detail_titile)
    LinearLayout ll_video_detail_titile;

    @ViewInject(R.id.fl_video_detail_subscribtion_btn)
    FrameLayout fl_video_detail_subscribtion_btn;

    @ViewInject(R.id.tv_video_detail_send_btn)
    TextView tv_video_detail_send_btn;

    @ViewInject(R.id.tv_video_detail_like)
    TextView tv_video_detail_like;

    @ViewInject(R.id.tv_video_detail_subscribtion_btn)
    TextView tv_video_detail_subscribtion_btn;

    @ViewInject(R.id.iv_video_detail_like)
    ImageView iv_video_detail_like;

    @ViewInject(R.id.iv_video_detail_full_screen)
    ImageView iv_video_detail_full_screen;

    @ViewInject(R.id.tv_video_detail_play_number)
    TextView tv_video_detail_play_number;

    @ViewInject(R.id.tv_video_detail_title)
    TextView tv_video_detail_title;

    @ViewInject(R.id.iv_video_detail_share)
    ImageView iv_video_detail_share;

    @ViewInject(R.id.iv_video_detail_cache)
    ImageView iv_video_detail_cache;

    @ViewInject(R.id.et_video_detail_comment_content)
    EditText et_video_detail_comment_content;

    @ViewInject(R.id.tv_video_detail_skip_ad)
    TextView tv_video_detail_skip_ad;

    @ViewInject(R.id.vv_video_detail_ad)
    VideoView vv_video_detail_ad;

    @ViewInject(R.id.media_controller)
    VideoMediaController mVideoMediaController;

    /**
     * 视频详情presenter
     */
    VideoDetailPresenter mVideoDetailPresenter;
    /**
     * 礼物列表
     */
    GiftPresenter mGiftPresenter;

    /**
     * Shared click listener for the action views; after a click it calls back into
     * onAllChekSuccess with the clicked view.
     */
    CheckClickListener mCheckClickListener = new CheckClickListener(this);
    /**
     * view的数据
     */
    Items mItems;
    /**
     * 适配器
     */
    MultiTypeAdapter mAdapter;

    /**
     * Id of the video on screen. It is read from the intent extra "vidoe_id", where -1 means the
     * intent carries a serialized bean instead, and is replaced by every setVideoDetail call.
     */
    int mVideoId;

    /**
     * Course id of the current video, taken from the bean and used for subscribe, unsubscribe and
     * subject-list requests.
     */
    int mCuorId;

    /**
     * Comment page to request next. It starts at 1, is reset by onNewIntent and is incremented
     * before each load-more request.
     */
    int mCommentPage = 1;

    /**
     * True while playback is held for payment. It stops onStart and onStop from starting or
     * pausing the player, and makes a pay-failure event close the screen.
     */
    boolean mIsNeedCancelFinish = false;


    ShareDialogFragment mShareDialogFragment;

    PayDialogFragment mPayVideoDialogFragment;

    GiftDialogFragment mGiftDialogFragment;

    AlertDialog mNotWifiDialog;

    /**
     * 1 means the user already liked the video and 0 means not; onAllChekSuccess only sends a like
     * request for 0.
     */
    int mIsLike = 1;

    /**
     * 1 means the course is followed; any other value shows the subscribe state and makes a tap
     * call subscribtion instead of cancelSubscribtion.
     */
    int mIsSubscribtion = 1;

    /**
     * Bean currently on screen. It is null until the first setVideoDetail call, and back,
     * onDestroy and setVideoDetail check for that.
     */
    VideoDetailBean mVideoDetailBean;

    /**
     * Drives the ad countdown. Each tick adds 1000 ms and shows the seconds left, so with
     * getAdsSecs() of 15 the first tick shows 14, and at 15000 ms it stops, marks the ad as
     * finished and plays the main URL.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_WHAT_AD_COUND_DOWN) {
                mCurrentADPlayTime = mCurrentADPlayTime + 1000;
                // Remaining seconds are the whole ad length minus the elapsed milliseconds divided
                // by 1000; the suffix tells the user that members can skip.
                tv_video_detail_skip_ad.setText(String.valueOf((mVideoDetailBean.getAdsSecs() - mCurrentADPlayTime / 1000)));
                tv_video_detail_skip_ad.append("\t会员跳过广告");
                if (mCurrentADPlayTime >= mVideoDetailBean.getAdsSecs() * 1000) {
                    mHandler.removeMessages(HANDLER_WHAT_AD_COUND_DOWN);
                    // -1 tells onCompletion that the main video, not an ad, is playing now.
                    currentPlayADIndex = -1;
                    setVideoUrl(adPlayFinish());
                    // Resumes from a position passed in the intent; -1 means start from the
                    // beginning.
                    if (mLastPlayPosition != -1) {
                        getPLVideoView().seekTo(mLastPlayPosition);
                    }
                } else {
                    // Re-posts itself, so the countdown keeps going only while messages are
                    // queued; onPause and skip remove them to stop it.
                    mHandler.sendEmptyMessageDelayed(HANDLER_WHAT_AD_COUND_DOWN, 1000);
                }
            }
        }
    };
    /**
     * Index into the bean's ad list of the ad now playing, or -1 once the main video has taken
     * over.
     */
    int currentPlayADIndex = 0;

    /**
     * Position in milliseconds to seek the main video to after the ads, or -1 for none.
     */
    long mLastPlayPosition = -1;
    /**
     * Milliseconds of ad time counted so far by the handler ticks. onResume reads 0 as "countdown
     * not started", so it does not restart then.
     */
    int mCurrentADPlayTime = 0;

    @Override
    protected void onCreate() {
        setTranslucentStatus(true);
    }

    @Override
    protected void back() {
        // In landscape, back only returns to portrait, and onConfigurationChanged restores the
        // portrait layout; the screen closes only from portrait.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Watch progress is saved only while the main video plays, because the player position
            // during an ad belongs to the ad file.
            if (!mVideoMediaController.mIsPlayAD && mVideoDetailBean != null) {
                WatchHistoryDBUtils.updateHistory(mVideoId,
                        SPUtils.getString(this, "c"),
                        mVideoDetailBean.getIsBuy(),
                        getPLVideoView().getCurrentPosition());
            }
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Stops the old video and resets ad, comment-page and countdown state before loading the
        // new video, so no leftover tick or page number applies to it.
        tv_video_detail_skip_ad.setVisibility(View.VISIBLE);
        getPLVideoView().pause();

        mCommentPage = 1;
        currentPlayADIndex = 0;

        mCurrentADPlayTime = 0;
        mHandler.removeMessages(HANDLER_WHAT_AD_COUND_DOWN);
        // Same extras as toActivity writes. A video id leads to a fetch through the presenter,
        // otherwise the serialized bean is shown directly.
        mLastPlayPosition = intent.getLongExtra("last_play_position", -1);
        int videoId = intent.getIntExtra("vidoe_id", -1);
        if (videoId == -1) {
            VideoDetailBean videoDetailBean = (VideoDetailBean) intent.getSerializableExtra("video_detail");
            setVideoDetail(videoDetailBean);
        } else {
            mVideoDetailPresenter.getVideoDetail(videoId, mCommentPage);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here to match the register call in setControlBasis.
        EventBus.getDefault().unregister(this);
        //退出聊天室
        ChatRoomManager.quitChatRoom(mVideoDetailBean == null ? null : mVideoDetailBean.getChatroomId(), null);
        mHandler.removeMessages(HANDLER_WHAT_AD_COUND_DOWN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the countdown paused by onPause, but only if an ad had already begun counting.
        if (mCurrentADPlayTime != 0 && mVideoMediaController.isPlayAD()) {
            mHandler.sendEmptyMessage(HANDLER_WHAT_AD_COUND_DOWN);
        }
        // Adds the layout listener again each time, because onPause removes it.
        resetCommentLayout();
        vv_video_detail_ad.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeMessages(HANDLER_WHAT_AD_COUND_DOWN);
        vv_video_detail_ad.pause();
        // removeGlobalOnLayoutListener is called only on API 16 and above, so on older devices the
        // listener added in onResume stays attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            findViewById(R.id.fl_video_detail_root).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A video held for payment stays paused when the screen comes back, until
        // onBuyVideoSuccess starts it.
        if (!mIsNeedCancelFinish) {
            getPLVideoView().start();
        }

        // Chat command messages are received only while the screen is started; onStop removes the
        // listener.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!mIsNeedCancelFinish) {
            getPLVideoView().pause();
        }
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }


    /**
     * 隐藏导航栏
     */
    private void hideSystemNavigationBar(boolean isFullScreen) {
        // The flags are set when entering full screen and cleared when leaving it.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            // For API 12 to 18, only the hide-navigation flag is used.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(isFullScreen ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = this.getWindow().getDecorView();
            // From API 19, sticky immersive mode with fullscreen hides both bars until the user
            // swipes, and leaving full screen clears them with the visible flag.
            int uiOptions = isFullScreen
                    ? (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                    : View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void setControlBasis() {
        // Registers for EventBus before anything else is set up, so purchase, gift and pay events
        // are caught from the start.
        EventBus.getDefault().register(this);
        // The resume position is read from the intent before playback can begin; the Handler and
        // onCompletion seek to it after the ads.
        mLastPlayPosition = getIntent().getLongExtra("last_play_position", -1);
        super.setControlBasis();
        // prepareData and the click handlers use these presenters, so they must exist before any
        // detail is requested.
        mVideoDetailPresenter = new VideoDetailPresenter(this);
        mGiftPresenter = new GiftPresenter(this);
        rv_video_detail.setLayoutManager(new LinearLayoutManager(this));
        rv_video_detail.setItemAnimator(new DefaultItemAnimator());
        rl_video_detail.setPullDownRefreshEnable(false);
        rl_video_detail.setMyRefreshLayoutListener(this);
        mItems = new Items();
        // One binder per item class, so mItems may hold only these five types: info bean, section
        // header, episode row, recommended video and comment.
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(VideoDetailTypeBean.class, new VideoDetailTypeItemViewBinder());
        mAdapter.register(VideoDetailBean.class, new VideoDetailInfoItemViewBinder());
        mAdapter.register(VideoDetailSelectEpisodelBean.class, new VideoDetailSelectEpisodeItemViewBinder());
        mAdapter.register(HomePageRecommendBean.VideosBean.class, new VideoItemViewBinder());
        mAdapter.register(VideoDetailBean.CommentBean.class, new VideoDetailCommentItemViewBinder());
        mAdapter.setItems(mItems);
        rv_video_detail.setAdapter(mAdapter);
    }

    @Override
    protected PLVideoView getPLVideoView() {
        return ((PLVideoView) findViewById(R.id.pl_video_view));
    }

    @Override
    protected IMediaController getCustomMediaController() {
        return mVideoMediaController;
    }

    @Override
    protected View getVideoLoadingView() {
        return findViewById(R.id.pb_video_detail_loading_view);
    }

    @Override
    protected View getVideoCoverView() {
        return null;
    }


    @Override
    protected void prepareData() {
        // The extra key is spelled "vidoe_id" in both reader and writer, and -1 means the
        // serialized bean path is used.
        mVideoId = getIntent().getIntExtra("vidoe_id", -1);
        if (mVideoId != -1) {
            mVideoDetailPresenter.getVideoDetail(mVideoId, mCommentPage);
        } else {
            setVideoDetail((VideoDetailBean) getIntent().getSerializableExtra("video_detail"));
        }
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * lastPlayPosition is optional; when it is null no extra is written, and readers fall back to
     * -1, meaning no seek.
     */
    public static void toActivity(Context context, int videoId, Long lastPlayPosition) {
        Intent intent = buildIntent(context, VideoDetailUI.class, false, 1);
        intent.putExtra("vidoe_id", videoId);
        if (lastPlayPosition != null) {
            intent.putExtra("last_play_position", lastPlayPosition);
        }
        context.startActivity(intent);
    }

    public static void toActivity(Context context, int videoId) {
        toActivity(context, videoId, null);
    }

    public static void toActivity(Context context, VideoDetailBean videoDetailBean) {
        Intent intent = buildIntent(context, VideoDetailUI.class, false, 1);
        intent.putExtra("video_detail", videoDetailBean);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_detail_full_screen:
                // The view tag works as a mode switch: in portrait "fullScreen" rotates to
                // landscape and sets "sendGift", and in landscape the same button opens the gift
                // list; onConfigurationChanged sets the tag back for portrait.
                if (v.getTag().equals("fullScreen")) {
                    v.setTag("sendGift");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    mGiftPresenter.getGiftList();
                }
                break;
            case R.id.tv_video_detail_skip_ad:
                // Skipping is for VIP users only. It ends the countdown, marks the ad index -1 and
                // switches straight to the main URL through adPlayFinish.
                if (FeesTypeUtils.isCurrentUserVip(VideoDetailUI.this)) {
                    tv_video_detail_skip_ad.setVisibility(View.GONE);
                    mVideoMediaController.setIsPlayAD(false);
                    currentPlayADIndex = -1;
                    mHandler.removeMessages(HANDLER_WHAT_AD_COUND_DOWN);
                    setVideoUrl(adPlayFinish());
                } else {
                    ToastUtils.showToast("只有VIP才能跳过广告");
                }
                break;
        }
    }

    @Override
    public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {
        super.onBufferingUpdate(plMediaPlayer, percent);
    }

    private void cacheVideo() {


        // Free and VIP-type videos are saved to the download list at once. SaveDownloadHistory's
        // result picks the toast, and only a new entry opens the cache screen. Other videos first
        // fetch the course's subject list for a pay-and-pick flow.
        if (FeesTypeUtils.isFree(mVideoDetailBean.getIsFree()) || FeesTypeUtils.isVip(mVideoDetailBean.getIsFree())) {
            boolean isdoanload = WatchHistoryDBUtils.SaveDownloadHistory(mVideoId,
                    MyApplication.getInstance().getC(),
                    mVideoDetailBean.getCover(),
                    mVideoDetailBean.getTitle(),
                    mVideoDetailBean.getTypeName(),
                    mVideoDetailBean.getUrl());
            if (isdoanload) {
                MyCacheUI.toActivity(VideoDetailUI.this, "1");
                ToastUtils.showToast("已加入缓存列表");
            } else {
                ToastUtils.showToast("视频已下载");
            }
        } else {
            // The result arrives in setSubjectListResult, which shows the episode dialog; a paid
            // result later comes back as event 23138 and calls this method again.
            mVideoDetailPresenter.getSubjectList(mCuorId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the requested orientation, not newConfig, so the layout follows what back and the
        // full-screen button asked for.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ll_video_detail_titile.setVisibility(View.VISIBLE);
            ll_video_detail_comment_layout.setVisibility(View.GONE);
            hideSystemNavigationBar(true);
            // The size is given in AutoLayout design units and scaled by that library: 1334x750 in
            // landscape, 750x440 in portrait.
            setVidePlayerLayoutParams(1334, 750);
            mVideoMediaController.setIsFullScreen(true);
            iv_video_detail_full_screen.setImageResource(R.drawable.video_detail_full_screen_reward);
        } else {
            ll_video_detail_titile.setVisibility(View.GONE);
            ll_video_detail_comment_layout.setVisibility(View.VISIBLE);
            hideSystemNavigationBar(false);
            ll_video_detail_comment_layout.setVisibility(View.VISIBLE);
            setVidePlayerLayoutParams(750, 440);
            mVideoMediaController.setIsFullScreen(false);
            // Resets the button's tag so the next tap rotates again instead of opening gifts.
            iv_video_detail_full_screen.setTag("fullScreen");
            iv_video_detail_full_screen.setImageResource(R.drawable.video_detail_full_screen);
        }
    }


    private void setVidePlayerLayoutParams(int width, int height) {
        AutoLinearLayout.LayoutParams layoutParams = (AutoLinearLayout.LayoutParams) fl_video_detail_player.getLayoutParams();
        // Replaces the auto-layout width and height on the player container, then reapplies the
        // params so it is measured again.
        layoutParams.getAutoLayoutInfo().addAttr(HeightAttr.generate(height, 2));
        layoutParams.getAutoLayoutInfo().addAttr(WidthAttr.generate(width, 1));
        fl_video_detail_player.setLayoutParams(layoutParams);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so share dialogs started from ShareDialogFragment get
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setVideoDetail(final VideoDetailBean data) {
        // Rebuilds the whole list and restarts ads from the first one for every detail load,
        // including a load-more or refresh of the same video.
        mItems.clear();
        currentPlayADIndex = 0;
        mVideoId = data.getVideoId();
        mCuorId = data.getCourseId();
        mIsSubscribtion = data.getIsFollow();
        mIsLike = data.getIsLike();
        long currentPosition = 0;
        // The position is taken only when the main video is playing, since during an ad it would
        // be the ad's position.
        if (!mVideoMediaController.mIsPlayAD) {
            currentPosition = getPLVideoView().getCurrentPosition();
        }
        // When switching to another video, the old one's progress is saved under its own id, the
        // carried position resets to 0 and its chat room is left. Reloading the same id keeps the
        // position for saveHistory below.
        if (mVideoDetailBean != null && mVideoDetailBean.getVideoId() != mVideoId) {
            if (!mVideoMediaController.mIsPlayAD) {
                WatchHistoryDBUtils.updateHistory(mVideoDetailBean.getVideoId(),
                        SPUtils.getString(this, "c"),
                        mVideoDetailBean.getIsBuy(),
                        currentPosition);
            }
            currentPosition = 0;
            ChatRoomManager.quitChatRoom(mVideoDetailBean.getChatroomId(), null);
        }
        mVideoDetailBean = data;
        //加入聊天室
        ChatRoomManager.joinChatRoom(mVideoDetailBean.getChatroomId(), null);
        WatchHistoryDBUtils.saveHistory(SPUtils.getString(this, "sign"),
                currentPosition,
                data);
        // Pay and share dialogs are rebuilt from the new bean so they always describe the video on
        // screen.
        mPayVideoDialogFragment = PayDialogFragment.newInstance(mVideoDetailBean);

        mShareDialogFragment = ShareDialogFragment.newInstance(new ShareDialogFragment.ShareBean().setShareTitle(data.getTitle()).setShareDesc(data.getSummary()).setShareUrl(data.getShareUrl()).setType(ShareDialogFragment.SHARE_TYPE_VIDEO).setTargetId(mVideoId));
        // Listeners are reattached on every load. The full-screen and skip views go straight to
        // onClick, and the rest go through mCheckClickListener.
        iv_video_detail_full_screen.setOnClickListener(this);
        tv_video_detail_skip_ad.setOnClickListener(this);
        ll_video_detail_like.setOnClickListener(mCheckClickListener);
        fl_video_detail_subscribtion_btn.setOnClickListener(mCheckClickListener);
        ll_video_detail_cache.setOnClickListener(mCheckClickListener);
        ll_video_detail_share.setOnClickListener(mCheckClickListener);
        ll_video_detail_reward.setOnClickListener(mCheckClickListener);
        tv_video_detail_send_btn.setOnClickListener(mCheckClickListener);
        iv_video_detail_share.setOnClickListener(mCheckClickListener);
        iv_video_detail_cache.setOnClickListener(mCheckClickListener);

        tv_video_detail_play_number.setText(String.valueOf(data.getPlayNum()));
        tv_video_detail_like.setText(data.getLikeNum());
        tv_video_detail_title.setText(data.getTitle());
        setupLikeBtn();
        setupSubscribtionBtn();
        mItems.add(data);

        // Each section, with its header, is added only when its data is non-empty; the episode
        // header's "more" action opens the course's subject screen.
        if (!data.getCourses().isEmpty()) {
            mItems.add(new VideoDetailTypeBean().setTitle("选集").setMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubjectUI.toActivity(v.getContext(), data.getCourseId(), false);
                }
            }));
            mItems.add(new VideoDetailSelectEpisodelBean().setDatas(data.getCourses()));
        }
        if (!data.getRecommend().isEmpty()) {
            mItems.add(new VideoDetailTypeBean().setTitle("更多推荐").setShowMoreView(false));
            for (int i = 0; i < data.getRecommend().size(); i++) {
                if (i == 0) {
                    // Only the first recommended item gets the holder view flag.
                    mItems.add(data.getRecommend().get(i).setShowHolderView(true));
                } else {
                    mItems.add(data.getRecommend().get(i));

                }
            }

        }
        if (!data.getComment().isEmpty()) {
            // Load-more for comments is enabled only when the first page has comments. The last
            // comment gets the holder flag, which setCommentLoadMore later moves to the new last
            // item.
            rl_video_detail.setIsLoadingMoreEnabled(true);
            mItems.add(new VideoDetailTypeBean().setTitle("评论").setShowMoreView(false));
            for (int i = 0; i < data.getComment().size(); i++) {
                if (i == data.getComment().size() - 1) {
                    mItems.add(data.getComment().get(i).setShowHolderView(true));
                } else {
                    mItems.add(data.getComment().get(i));
                }
            }
        } else {
            rl_video_detail.setIsLoadingMoreEnabled(false);
        }
        mAdapter.notifyDataSetChanged();
        // The first time the app plays on mobile data, it asks before starting; after the user
        // accepts, the stored flag skips the prompt.
        boolean isNotWifiPlay = SPUtils.getBoolean(this, "is_not_wifi_play");
        if (!isNotWifiPlay && NetUtils.isMobileConnected(this)) {
            showNotWifiDialog();
        } else {
            playVideo();
        }
    }

    @Override
    public void setCommonVideoDetail(VideoDetailBean data) {
        // Detail for common videos goes to FeesTypeUtils, which decides from the fee type what to
        // do; it does not fill this screen's list.
        FeesTypeUtils.handleVideoDetailFeesType(this, data);
    }

    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        // While ads are playing, each completion moves to the next ad and wraps round. With 3 ads
        // the index goes 0, 1, 2, 0, so ads loop until the countdown or a skip sets the index to
        // -1.
        if (currentPlayADIndex != -1) {
            if (currentPlayADIndex == mVideoDetailBean.getAds().size() - 1) {
                currentPlayADIndex = 0;
            } else {
                currentPlayADIndex = currentPlayADIndex + 1;
            }
            mVideoMediaController.setIsPlayAD(true);
            rv_video_detail.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The index is checked again after the 100 ms delay, because a skip or the end
                    // of the countdown may have switched to the main video in between.
                    if (currentPlayADIndex != -1) {
                        setVideoUrl(ADManager.getADLocalPath(mVideoDetailBean.getAds().get(currentPlayADIndex).getId()));
                    }
                }
            }, 100);
        } else {
            ToastUtils.showToast("播放完成");
        }
    }

    /**
     * Ends ad mode and returns the main video URL for the caller to pass to setVideoUrl.
     */
    private String adPlayFinish() {
        mVideoMediaController.setIsPlayAD(false);
        tv_video_detail_skip_ad.setVisibility(View.GONE);
        // For a video that is neither free nor bought, the controller gets a timeout callback,
        // with argument 1, that pauses playback, marks it held for payment and shows the pay
        // dialog once.
        if (!FeesTypeUtils.isFree(mVideoDetailBean.getIsFree()) && !FeesTypeUtils.isBuy(mVideoDetailBean.getIsBuy())) {
            mVideoMediaController.setTimeoutCallBack(1, new Runnable() {
                @Override
                public void run() {
                    mIsNeedCancelFinish = true;
                    getPLVideoView().pause();
                    if (!mPayVideoDialogFragment.isAdded()) {
                        mPayVideoDialogFragment.show(getSupportFragmentManager());
                    }
                }
            });
        }
        return mVideoDetailBean.getUrl();
    }

    @Override
    public void onSeekComplete(PLMediaPlayer mp) {
        if (!FeesTypeUtils.isFree(mVideoDetailBean.getIsFree()) && !FeesTypeUtils.isBuy(mVideoDetailBean.getIsBuy())) {
            // Seeking to 60000 ms or later in an unpaid video triggers the pay prompt. 59999 ms
            // gives 0 whole minutes and passes, while 60000 ms gives 1.
            if ((mp.getCurrentPosition() / 1000 / 60) >= 1) {
                getPLVideoView().pause();
                mIsNeedCancelFinish = true;
                if (!mPayVideoDialogFragment.isAdded()) {
                    mPayVideoDialogFragment.show(getSupportFragmentManager());
                }
            }
        }
    }

    @Override
    public void setVideoDetailLoadError(HttpEnum httpEnum) {
        ToastUtils.showToast("视频详情获取失败。");
    }

    @Override
    public void setLikeResult() {
        ToastUtils.showToast("点赞成功.");
        mIsLike = 1;
        // Counts with the "万" suffix are abbreviated and cannot be incremented, so they are left
        // as shown; otherwise "12" becomes "13".
        if (!tv_video_detail_like.getText().toString().endsWith("万")) {
            tv_video_detail_like.setText(String.valueOf(Integer.valueOf(tv_video_detail_like.getText().toString()) + 1));
        }
        setupLikeBtn();
    }

    @Override
    public void setSubscribtionResult() {
        ToastUtils.showToast("订阅成功.");
        mIsSubscribtion = 1;
        setupSubscribtionBtn();
    }

    @Override
    public void setCancelSubscribtionResult() {
        ToastUtils.showToast("取消订阅成功.");
        mIsSubscribtion = 0;
        setupSubscribtionBtn();
    }

    /**
     * Inserts the new comment at the top of the comment section, which begins right after the last
     * section header. For example, with headers at 1, 3 and 6 and two comments, it goes in at 7.
     */
    @Override
    public void setCommentResult(VideoDetailBean.CommentBean bean) {
        int commentCount = 0;
        int firstCommentPosition = 0;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i) instanceof VideoDetailBean.CommentBean) {
                commentCount++;
                continue;
            }
            if (mItems.get(i) instanceof VideoDetailTypeBean) {
                firstCommentPosition = i + 1;
            }
        }
        // With no comments yet, a comment header is appended and the new comment goes right after
        // it, at the end of the list.
        if (commentCount == 0) {
            mItems.add(new VideoDetailTypeBean().setTitle("评论").setShowMoreView(false));
            mAdapter.notifyItemInserted(mItems.size() - 1);
            firstCommentPosition = mItems.size();
        }
        // Only an insert at position 0 appends instead; every other position inserts in front of
        // the existing first comment.
        if (firstCommentPosition != 0) {
            mItems.add(firstCommentPosition, bean);
        } else {
            mItems.add(bean);
        }
        mAdapter.notifyItemInserted(firstCommentPosition);
        rv_video_detail.scrollToPosition(firstCommentPosition);
    }

    @Override
    public void setSubjectListResult(List<SubjectBean> list) {
        SelectedEpisodeDialogFragment.newInstance(list).show(getSupportFragmentManager());
    }

    @Override
    public void setCommentLoadMore(List<VideoDetailBean.CommentBean> datas) {
        rl_video_detail.loadMoreComplete();
        // An empty page ends paging; otherwise the holder flag moves from the current last item,
        // which must be a comment, to the last new comment.
        if (datas.isEmpty()) {
            rl_video_detail.setIsLoadingMoreEnabled(false);
            ToastUtils.showToast("没有评论了");
        } else {
            ((VideoDetailBean.CommentBean) mItems.get(mItems.size() - 1)).setShowHolderView(false);
            datas.get(datas.size() - 1).setShowHolderView(true);
            mItems.addAll(datas);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setupLikeBtn() {
        if (mIsLike == 1) {
            iv_video_detail_like.setImageResource(R.drawable.home_page_video_detail_already_attention);
        } else {
            iv_video_detail_like.setImageResource(R.drawable.home_page_video_detail_attention);
        }
        // Reattaches the like listener; mIsLike decides whether a click sends a request.
        ll_video_detail_like.setOnClickListener(mCheckClickListener);

    }

    private void setupSubscribtionBtn() {
        boolean isFollowed = mIsSubscribtion == 1;
        // The follow icon shows only in the not-followed state. setCompoundDrawables needs bounds
        // to be set, hence setBounds with the drawable's minimum size.
        Drawable drawable = isFollowed ? null : getResources().getDrawable(R.drawable.item_tutor_attention_btn);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        tv_video_detail_subscribtion_btn.setCompoundDrawablePadding(isFollowed ? 0 : AutoUtils.getPercentWidthSize(10));
        tv_video_detail_subscribtion_btn.setCompoundDrawables(isFollowed ? null : drawable, null, null, null);
        tv_video_detail_subscribtion_btn.setText(isFollowed ? "已订阅" : "订阅");
        tv_video_detail_subscribtion_btn.setTextColor(isFollowed ? Color.parseColor("#999999") : getResources().getColor(R.color.colorPrimary));
        fl_video_detail_subscribtion_btn.setBackgroundResource(isFollowed ? R.drawable.shape_item_tutor_cancel_attention_bg : R.drawable.shape_item_tutor_attention_bg);
    }

    private void resetCommentLayout() {
        // Listens to layout changes of the root so the comment bar can follow the soft keyboard;
        // onPause removes the listener.
        findViewById(R.id.fl_video_detail_root).getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = MUtils.getMUtils().getHeightPixels();
        // Space below the visible window frame, mostly the keyboard. For example, a 1920 px screen
        // with the visible bottom at 1100 gives a bottom margin of 820, and a closed keyboard
        // gives 0.
        int heightDifference = screenHeight - rect.bottom;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_video_detail_comment_layout.getLayoutParams();
        // Negative differences are clamped so the margin never goes below zero.
        if (heightDifference < 0) {
            heightDifference = 0;
        }
        layoutParams.setMargins(0, 0, 0, heightDifference);
        ll_video_detail_comment_layout.requestLayout();
    }

    @Subscribe
    public void onSendGift(VideoEvent<GiftBean> event) {
        if (event.getEventType() == VideoEvent.EVENT_TYPE_VIDEO_SEND_GIFT) {
            // Posts a plain String event first; this screen's own String subscriber, onPayFailure,
            // receives it as well and ignores it.
            EventBus.getDefault().post("constant_event_live_send_gift_success");
            // Sends the gift to the video owner's uid for this video. The message text joins the
            // gift's unit and title; setSendGift handles the result.
            mGiftPresenter.sendGift(event.getData().getGiftId(), mVideoDetailBean.getUid(), mVideoId, "送出一" + (event.getData().getUnit().concat(event.getData().getTitle())), event.getData().getIcon(), "0", false);
        }
    }

    @Subscribe
    public void onBuyVideoSuccess(VideoEvent<VideoDetailBean> event) {
        // Event type 23135 resumes the video only when the purchased video is the one on screen;
        // it also clears the paywall timeout so it does not fire again.
        if (event.getEventType() == 23135) {
            if (mVideoId == event.getData().getVideoId()) {
                mIsNeedCancelFinish = false;
                mPLVideoView.start();
                mVideoMediaController.clearTimeoutCallBack();
            }
        }
    }

    @Subscribe
    public void onPayFailure(String eventType) {
        // A failed payment closes the screen only if playback had been held for it; a different
        // String event asks for the diamond balance instead.
        if (eventType.equals("constant_event_pay_failure")) {
            if (mIsNeedCancelFinish) {
                finish();
            }
        } else {
            if (eventType.equals("constant_event_live_get_dialond_balance_request")) {
                mGiftPresenter.getDiamondBalance();
            }
        }
    }

    @Subscribe
    public void onGetVideoDetailEvent(VideoEvent<Integer> event) {
        if (event.getEventType() == VideoEvent.EVENT_TYPE_GET_VIDEO_DETAIL) {
            // Uses the presenter's single-argument getVideoDetail with the id from the event,
            // without a comment page.
            mVideoDetailPresenter.getVideoDetail(event.getData());
        }
    }

    @Subscribe
    public void onCacheVideoList(VideoEvent<List<PayParam>> event) {
        if (event.getEventType() == VideoEvent.EVENT_TYPE_CACHE_VIDEO_LIST) {
            // Every PayParam is cast to SubjectBean and prices are parsed from strings. For
            // example, "1.5" and "2" give a total of 3.5, which is placed in the hint.
            ArrayList<PayParam> subjectList = (ArrayList<PayParam>) event.getData();
            mIsNeedCancelFinish = false;
            double totalPrice = 0.00;
            for (PayParam bean : subjectList) {
                totalPrice = totalPrice + Double.valueOf(((SubjectBean) bean).getPrice());
            }
            String payHint = String.format("抱歉，您需支付%s元才可以%s,请您选择以下方式支付", String.valueOf(totalPrice), "缓存视频");
            ((SubjectBean) (subjectList.get(0))).setPayHintString(payHint);
            PayDialogFragment.newInstance(subjectList).show(getSupportFragmentManager());
        }
    }

    @Subscribe
    public void onPaySubjectResultEvent(VideoEvent<List<SubjectBean>> event) {
        // Event type 23138, sent after subjects are paid for, runs the cache flow again for the
        // current video.
        if (event.getEventType() == 23138) {
            cacheVideo();
        }

    }


    @Override
    public void onAllChekSuccess(View v) {
        switch (v.getId()) {
            case R.id.ll_video_detail_like:
                // A click with mIsLike equal to 1 only shows a toast, 0 sends the like request,
                // and any other value does nothing.
                if (mIsLike == 1) {
                    ToastUtils.showToast("您已经点过赞了.");
                } else if (mIsLike == 0) {
                    mVideoDetailPresenter.like(mVideoId);
                }
                break;
            case R.id.ll_video_detail_share:
            case R.id.iv_video_detail_share:
                mShareDialogFragment.show(getSupportFragmentManager());

                break;
            case R.id.ll_video_detail_cache:
                // Both cache buttons run the same flow, and the one in the comment bar also hides
                // the keyboard first.
                KeyBoardUtils.hideKeyBoard(this, et_video_detail_comment_content);
                cacheVideo();
                break;
            case R.id.iv_video_detail_cache:
                cacheVideo();
                break;
            case R.id.ll_video_detail_reward:
                mGiftPresenter.getGiftList();
                break;
            case R.id.fl_video_detail_subscribtion_btn:
                if (mIsSubscribtion == 1) {
                    mVideoDetailPresenter.cancelSubscribtion(mCuorId);
                } else {
                    mVideoDetailPresenter.subscribtion(mCuorId);
                }
                break;
            case R.id.tv_video_detail_send_btn:
                // Blank or whitespace-only input is rejected. Accepted text is trimmed and passed
                // through KeyWoldUtils before sending, and the box is cleared before the request
                // runs.
                if (TextUtils.isEmpty(et_video_detail_comment_content.getText().toString().trim())) {
                    ToastUtils.showToast("请输入评论内容.");
                    return;
                }
                String content = et_video_detail_comment_content.getText().toString().trim();
                content = KeyWoldUtils.getNewContent(getActivity(), content);
                String nickName = UserInfoUtils.getUserNameByUserType(this);
                String userIcon = SPUtils.getString(v.getContext(), "headlc");
                KeyBoardUtils.hideKeyBoard(this, et_video_detail_comment_content);
                et_video_detail_comment_content.setText("");
                mVideoDetailPresenter.comment(mVideoId, nickName, userIcon, content);
                break;
        }
    }

    @Override
    public void setGiftList(List<GiftBean> datas) {
        // The dialog expects an ArrayList, so the list from the presenter is cast to one; the flag
        // marks it as a video gift list.
        GiftDialogFragment.newInstance((ArrayList<GiftBean>) datas, Constant.Common.GIFT_FLAG_VIDEO).show(getSupportFragmentManager());
    }

    @Override
    public void setDiamondBalance(String diamondBalance) {
        // Passes the balance on as a LiveEvent for the open gift dialog to receive.
        EventBus.getDefault().post(new LiveEvent<String>().setEventType(LiveEvent.EVENT_TYPE_GET_DIAMOND_BALANCE).setData(diamondBalance));
    }

    @Override
    public void setSendGift(String gifName, String giftIcon, String giftId, boolean isFromPrivateChat) {
        String currentUserId = MyApplication.getInstance().getC();
        String currentUserHeadImage = SPUtils.getString(getActivity(), "headlc");
        String currentUserNickName = SPUtils.getString(getActivity(), "nickname");
        // Builds the sender's gift message from stored user data, shows it in this screen's gift
        // layout and sends it to the video's chat room for other viewers.
        GiftMessageBean messageBean = new GiftMessageBean();
        messageBean.setUserIcon(currentUserHeadImage);
        messageBean.setGiftIcon(giftIcon);
        messageBean.setUserId(currentUserId);
        messageBean.setContent(gifName);
        messageBean.setUserName(currentUserNickName);
        messageBean.setFromPrivateChat(isFromPrivateChat);
        messageBean.setGiftId(giftId);
        gl_video_detail_gift_list.addGift(messageBean);
        ChatRoomManager.sendGiftMessage(messageBean, mVideoDetailBean.getChatroomId());
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {

    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        // Each command message is parsed in order; an empty list does nothing.
        if (list.size() == 1) {
            parseCmdMessage(list.get(0));
        } else if (list.size() > 1) {
            for (EMMessage message : list) {
                parseCmdMessage(message);
            }
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object change) {

    }

    private void parseCmdMessage(EMMessage message) {
        // Only gift messages are acted on; other parsed message types are ignored here.
        final BaseLiveMessageBean messageBean = ChatRoomManager.parseMessage(message);
        if (messageBean instanceof GiftMessageBean) {
            // View.post runs addGift on the main thread, whichever thread the chat client calls
            // back on.
            gl_video_detail_gift_list.post(new Runnable() {
                @Override
                public void run() {
                    gl_video_detail_gift_list.addGift(((GiftMessageBean) messageBean));
                }
            });
        }
    }

    private void playVideo() {
        // With ads, the ad at currentPlayADIndex plays from its local file and the countdown
        // starts at once. If the file is missing, only a toast appears and nothing plays.
        if (!mVideoDetailBean.getAds().isEmpty()) {
            mVideoMediaController.setIsPlayAD(true);
            String adPath = ADManager.getADLocalPath(mVideoDetailBean.getAds().get(currentPlayADIndex).getId());
            File file = new File(adPath);
            if (file.exists()) {
                mHandler.sendEmptyMessage(HANDLER_WHAT_AD_COUND_DOWN);
                setVideoUrl(adPath);
            } else {
                ToastUtils.showToast("广告视频不存在.");
            }
        } else {
            // Without ads, the index is set to -1 so that onCompletion treats the end as the main
            // video finishing.
            mVideoMediaController.setIsPlayAD(false);
            currentPlayADIndex = -1;
            setVideoUrl(mVideoDetailBean.getUrl());
        }
    }

    private void showNotWifiDialog() {
        // The dialog is created once and reused; this activity handles both of its buttons in
        // onClick(DialogInterface, int).
        if (mNotWifiDialog == null) {
            mNotWifiDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您当前是非wifi网络,确定要播放视频?")
                    .setNegativeButton("取消", this)
                    .setPositiveButton("播放", this)
                    .create();
        }
        mNotWifiDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // "Play" stores consent so later videos skip the prompt, then starts playback. "Cancel"
        // only closes the dialog and nothing plays.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            SPUtils.put(this, "is_not_wifi_play", true);
            playVideo();
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void onRefresh(View decedentView) {

    }

    @Override
    public void onLoadMore(View decedentView) {
        // The page is incremented before the request, so the first load-more asks for page 2.
        mCommentPage++;
        mVideoDetailPresenter.getVideoDetail(mVideoId, mCommentPage);
    }
}
