/*
 * Runs a live room screen in one of two modes: as the anchor, who pushes a stream through
 * PushStreamFragment, or as a viewer, who watches through LiveViewFragment and can record the
 * screen for up to 15 minutes. The static launchers write intent extras that initViews reads back
 * to pick the mode, the fragments and the pager content. Fragments and this activity talk over
 * EventBus: plain string events go out for back and close actions, and LiveEvent subscribers bring
 * in share data, the closed-live summary and the signal to show the recording controls. Recording
 * needs a fixed order. The bound RecordScreenService must connect first, which sets mVideoPath.
 * The capture prompt then returns through onActivityResult, which starts the service and the
 * countdown. stopRecord uploads the file through UploadVideoPresenter, whose callbacks restore the
 * controls.
 */
package com.elsanix.honourfamily.ui.live;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.LiveDetailBean;
import com.elsanix.honourfamily.presenter.live.UploadVideoPresenter;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.FileProvider7;
import com.elsanix.honourfamily.utils.TimeUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderOptions;
import com.elsanix.honourfamily.utils.imageloader.ImageLoaderUtils;
import com.elsanix.honourfamily.utils.typeutils.LiveTypeUtils;
import com.elsanix.honourfamily.views.RecordScreenView;
import com.elsanix.honourfamily.views.dialogfragment.ShareDialogFragment;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播页
 */
@ContentView(R.layout.activity_live)
public class LiveUI extends BaseUI implements View.OnClickListener, UploadVideoPresenter.UploadVideoView,
        UMShareListener {

    /**
     * Storage is requested first; audio is requested either right away, when storage is already
     * granted, or from onRequestPermissionsResult once the storage request ends.
     */
    private static final int STORAGE_REQUEST_CODE = 1;
    private static final int AUDIO_REQUEST_CODE = 2;

    @ViewInject(R.id.iv_live_anchor_head_image)
    ImageView iv_live_anchor_head_image;
    @ViewInject(R.id.tv_live_anchor_name)
    TextView tv_live_anchor_name;
    @ViewInject(R.id.tv_live_anchor_id)
    TextView tv_live_anchor_id;
    @ViewInject(R.id.tv_live_honour_money)
    TextView tv_live_honour_money;
    @ViewInject(R.id.tv_live_attention_number)
    TextView tv_live_attention_number;
    @ViewInject(R.id.tv_live_look_number)
    TextView tv_live_look_number;
    @ViewInject(R.id.vp_live)
    ViewPager vp_live;
    @ViewInject(R.id.ll_live_over)
    LinearLayout ll_live_over;
    @ViewInject(R.id.tv_live_close_live_confirm)
    TextView tv_live_close_live_confirm;
    // 录屏
    @ViewInject(R.id.fl_live_record_screen_time)
    FrameLayout fl_live_record_screen_time;
    @ViewInject(R.id.fl_live_record_screen)
    FrameLayout fl_live_record_screen;
    @ViewInject(R.id.pb_live_video_uploading)
    ProgressBar pb_live_video_uploading;
    @ViewInject(R.id.iv_live_stop_record_screen)
    ImageView iv_live_stop_record_screen;
    @ViewInject(R.id.rsv_live_record_screen_btn)
    RecordScreenView rsv_live_record_screen_btn;
    @ViewInject(R.id.tv_live_record_screen_time)
    TextView tv_live_record_screen_time;
    @ViewInject(R.id.iv_live_close_live_share_wx)
    ImageView iv_live_close_live_share_wx;
    @ViewInject(R.id.iv_live_close_live_share_friend_circle)
    ImageView iv_live_close_live_share_friend_circle;
    @ViewInject(R.id.iv_live_close_live_share_qq)
    ImageView iv_live_close_live_share_qq;
    @ViewInject(R.id.iv_live_close_live_share_qq_zone)
    ImageView iv_live_close_live_share_qq_zone;
    @ViewInject(R.id.iv_live_close_live_share_sina)
    ImageView iv_live_close_live_share_sina;

    /**
     * Holds -1 when the intent has no live_id extra; it is also used as the target id of both
     * share beans.
     */
    int mLiveId;
    boolean isAnchor;
    boolean isPlayBack;// 是否为回放；
    /**
     * Set only by the close-live event; once true, back() finishes the activity instead of posting
     * the anchor back event.
     */
    boolean isCloaseLive = false;// 是否关闭直播
    /**
     * Created only in viewer mode, so it stays null for the anchor; onDestroy checks for that.
     */
    CountDownTimer mRecordScreenCountDownTimer;
    // 录屏服务
    RecordScreenService mRecordScreenService;
    // 投影服务
    MediaProjectionManager projectionManager;
    // 投影媒体
    MediaProjection mMediaProjection;
    // 视频上传
    UploadVideoPresenter mUploadVideoPresenter;
    // 直播时的分享
    ShareDialogFragment.ShareBean mLiveShareBean;
    /**
     * Built from the record-screen event without a share URL; the URL is added after a successful
     * upload, and while this is null no share dialog opens.
     */
    ShareDialogFragment.ShareBean mVideoShareBean;
    // 视频本地路径
    String mVideoPath;

    @Override
    protected void back() {
        // For an anchor whose live is still running, back does not finish here; it only posts a
        // string event for subscribers to act on.
        if (isAnchor) {// 发送关闭直播
            if (!isCloaseLive) {
                EventBus.getDefault().post("constant_event_live_anchor_press_back");
            } else {// 直播已结束，点击返回，直接退出；
                finish();
            }
        } else {
            EventBus.getDefault().post("constant_event_quit_live_room");
        }
    }

    @Override
    protected void onCreate() {
        // The projection manager is only used later, to build the capture intent and turn its
        // result into a MediaProjection.
        setTranslucentStatus(true);
        // 初始化投影服务
        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    /**
     * Turns a re-delivered intent into a refresh event; live_id wins over live_detail, and if
     * neither extra is present nothing is posted.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LiveEvent liveEvent = new LiveEvent();
        liveEvent.setEventType(LiveEvent.EVENT_TYPE_REFRESH_LIVE);
        if (intent.hasExtra("live_id")) {
            liveEvent.setData(intent.getIntExtra("live_id", -1));
        } else if (intent.hasExtra("live_detail")) {
            liveEvent.setData(intent.getSerializableExtra("live_detail"));
        }
        if (liveEvent.getData() != null) {
            EventBus.getDefault().post(liveEvent);
        }
    }

    @Override
    protected void setControlBasis() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Keeps the display awake for the whole time this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        tv_live_close_live_confirm.setOnClickListener(this);
        iv_live_stop_record_screen.setOnClickListener(this);
        rsv_live_record_screen_btn.setOnClickListener(this);
        iv_live_close_live_share_friend_circle.setOnClickListener(this);
        iv_live_close_live_share_qq.setOnClickListener(this);
        iv_live_close_live_share_qq_zone.setOnClickListener(this);
        iv_live_close_live_share_sina.setOnClickListener(this);
        iv_live_close_live_share_wx.setOnClickListener(this);

        mUploadVideoPresenter = new UploadVideoPresenter(this);

        // Needs the injected views above, because it attaches fragments and sets up the pager and
        // the countdown.
        initViews(getIntent());

        // 请求存储权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // Only one permission is asked at a time; if storage is missing here, audio is asked
            // later in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            // 请求录音权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_REQUEST_CODE);
        }

        // 绑定服务
        Intent service = new Intent(this, RecordScreenService.class);
        // Binding is asynchronous, so mRecordScreenService and mVideoPath stay null until
        // onServiceConnected runs.
        bindService(service, connection, BIND_AUTO_CREATE);
    }

    private void initViews(Intent intent) {
        isAnchor = intent.getBooleanExtra("is_anchor", false);// 该页面是否为主播推流页
        isPlayBack = intent.getBooleanExtra("is_play_back", false);
        mLiveId = intent.getIntExtra("live_id", -1);
        if (isAnchor) {
            // The anchor gets the push fragment, fed with the push_url extra written by
            // toPushActivity.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_live, PushStreamFragment.newInstance
                    (getIntent().getStringExtra("push_url"))).commit();
        } else {
            // A clickable overlay consumes touches, so taps on the recording area do not reach the
            // views beneath it.
            fl_live_record_screen.setClickable(true);

            // 录屏倒计时
            mRecordScreenCountDownTimer = new CountDownTimer(15 * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Elapsed seconds come from the remaining time; for example, with 899000 ms
                    // left this gives 900 - 899 = 1 second.
                    int currentSecond = (int) (15 * 60 - millisUntilFinished / 1000);
                    // Percent of the 15-minute limit; at 450 elapsed seconds this is 450 / 900 *
                    // 100 = 50.
                    float currentProgress = currentSecond / (15 * 60f) * 100;

                    tv_live_record_screen_time.setText(TimeUtils.second2MMSS(currentSecond));
                    rsv_live_record_screen_btn.setProgress(currentProgress);
                }

                @Override
                public void onFinish() {
                    // Reaching the full 15 minutes stops the recording and starts the upload just
                    // as a manual stop does.
                    stopRecord();
                }
            };

            // The viewer fragment receives true for a running live and false for a playback.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_live, LiveViewFragment.newInstance
                    (!isPlayBack)).commit();
        }
        // A fixed two-page pager: page 0 is an empty fragment and page 1 is the layer fragment.
        vp_live.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Stays null only for positions other than 0 and 1, which getCount of 2 rules out.
                BaseLazyFragment fragment = null;
                if (position == 0) {
                    fragment = LiveEmptyFragment.newInstance();
                } else if (position == 1) {
                    // A serialized detail bean is preferred; without one the layer fragment is
                    // built from mLiveId, which may be -1.
                    LiveDetailBean liveDetailBean = (LiveDetailBean) getIntent().getSerializableExtra("live_detail");
                    if (liveDetailBean != null) {
                        fragment = LiveLayerFragment.newInstance(liveDetailBean, isAnchor);
                    } else {
                        fragment = LiveLayerFragment.newInstance(mLiveId, isAnchor);
                    }
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Starts on the layer page, so page 0 is reached only by swiping.
        vp_live.setCurrentItem(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pairs with the bindService call in setControlBasis.
        unbindService(connection);

        if (mRecordScreenCountDownTimer != null) {
            // Stops pending ticks so they do not touch views after the activity is gone.
            mRecordScreenCountDownTimer.cancel();
        }
    }

    @Override
    protected void prepareData() {
    }

    @Override
    protected void netWork() {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * 跳转直播页
     *
     * @param liveId     直播id
     * @param liveStatus 直播状态，用来判断是否为回放
     */
    public static void toLiveActivity(Context context, int liveId, int liveStatus) {
        // The status is reduced to a playback flag by LiveTypeUtils.
        toActivity(context, liveId, null, false, "",
                LiveTypeUtils.isPlayBack(liveStatus));
    }

    /**
     * 跳转直播页
     *
     * @param liveDetailBean 直播详情bean类
     */
    public static void toLiveActivity(Context context, LiveDetailBean liveDetailBean) {
        // Passes id 0, so no live_id extra is written and the activity falls back to -1 and the
        // bean's data.
        toActivity(context, 0, liveDetailBean, false, "",
                LiveTypeUtils.isPlayBack(liveDetailBean.getStatus()));
    }

    /**
     * 跳转主播推流页
     *
     * @param liveId      直播id
     * @param pushFlvPath 推流地址
     */
    public static void toPushActivity(Context context, int liveId, String pushFlvPath) {
        toActivity(context, liveId, null, true, pushFlvPath, false);
    }

    private static void toActivity(Context context, int liveId, LiveDetailBean liveDetailBean,
                                   boolean isAnchor, String pushUrl, boolean isPlayBack) {
        Intent intent = new Intent(context, LiveUI.class);
        // Zero means the id is left out of the extras; readers then see their own default of -1.
        if (liveId != 0) {
            intent.putExtra("live_id", liveId);
        }
        if (liveDetailBean != null) {
            intent.putExtra("live_detail", liveDetailBean);
        }
        intent.putExtra("is_anchor", isAnchor);
        if (isAnchor) {
            // The push URL is written only in anchor mode, the only mode that reads it.
            intent.putExtra("push_url", pushUrl);
        }
        intent.putExtra("is_play_back", isPlayBack);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_live_close_live_confirm:// 结束直播，退出当前页
                finish();
                break;
            case R.id.rsv_live_record_screen_btn:// 开始录屏、结束录屏
                if (rsv_live_record_screen_btn.isRecord()) {
                    stopRecord();
                } else if (mVideoPath == null) {
                    ToastUtils.showToast("存储不可用，无法录屏.");
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent captureIntent = projectionManager.createScreenCaptureIntent();
                        // Request code 3 is the one onActivityResult checks to start recording.
                        startActivityForResult(captureIntent, 3);
                    } else {
                        ToastUtils.showToast("你的系统不满足录屏要求.");
                    }
                }
                break;
            case R.id.iv_live_stop_record_screen:// 结束录屏
                if (rsv_live_record_screen_btn.isRecord()) {
                    stopRecord();
                } else {
                    // When nothing is recording, this button only hides the recording overlay and
                    // its timer.
                    goneRecordScreenView();
                }
                break;
            // Every other registered view is a share icon; the share platform is looked up by view
            // id, and the live share bean may still be null if no share event has arrived.
            default:
                // 分享
                new ShareDialogFragment().setShareBean(mLiveShareBean)
                        .share(this,
                                ShareDialogFragment.sLiveShareMap.get(v.getId()),
                                this);
                break;
        }
    }

    private void goneRecordScreenView() {
        fl_live_record_screen.setVisibility(View.GONE);
        fl_live_record_screen_time.setVisibility(View.GONE);
    }

    private void visableRecordScrenView() {
        fl_live_record_screen_time.setVisibility(View.VISIBLE);
        fl_live_record_screen.setVisibility(View.VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted capture prompt starts recording; every other result, including a
        // declined capture prompt, is passed to UMShareAPI so share callbacks complete.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            mMediaProjection = projectionManager.getMediaProjection(resultCode, data);
            // Relies on the service already being connected; the record button only gets here when
            // mVideoPath is set, which happens in onServiceConnected.
            mRecordScreenService.setMediaProject(mMediaProjection);
            // 开始录屏
            mRecordScreenService.startRecord();
            // 开始倒计时
            mRecordScreenCountDownTimer.start();

            rsv_live_record_screen_btn.setIsRecord(true);
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Used both by the button and by the countdown's onFinish; cancelling the timer matters for
     * the manual stop, so no later ticks or a second stop follow.
     */
    private void stopRecord() {
        // 结束录屏
        mRecordScreenService.stopRecord();
        rsv_live_record_screen_btn.setProgress(0);
        rsv_live_record_screen_btn.setIsRecord(false);
        mRecordScreenCountDownTimer.cancel();

        // 上传视频
        rsv_live_record_screen_btn.setVisibility(View.GONE);
        // The record button is swapped for a progress bar until one of the upload callbacks swaps
        // them back.
        pb_live_video_uploading.setVisibility(View.VISIBLE);

        mUploadVideoPresenter.uploadVideo(mVideoPath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because each request asks for a single permission.
        if (requestCode == STORAGE_REQUEST_CODE || requestCode == AUDIO_REQUEST_CODE) {
            // 请求被中断时结果数组为空
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast("权限获取失败.");
            }
            // 存储权限请求结束后再请求录音权限
            if (requestCode == STORAGE_REQUEST_CODE && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_REQUEST_CODE);
            }
        }
    }

    /**
     * 主播关闭直播后，显示关闭蒙层
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveEvent<LiveDetailBean> liveEvent) {
        // Fills the end-of-live summary from the event's bean, hides the pager and shows the
        // summary layer, then posts a string event to stop the push stream.
        if (liveEvent.getEventType() == LiveEvent.EVENT_TYPE_CLOSE_LIVE) {
            // 主播头像
            ImageLoaderUtils.getInstance().loadImage(iv_live_anchor_head_image, liveEvent.getData().getAnchorIcon(),
                    ImageLoaderOptions.createLoad2CircleImageViewOptions());
            tv_live_anchor_name.setText(liveEvent.getData().getAnchorName());
            tv_live_anchor_id.setText("荣耀ID: " + liveEvent.getData().getAnchorUid());
            tv_live_attention_number.setText(String.valueOf(liveEvent.getData().getFollowNum()));
            tv_live_look_number.setText(String.valueOf(liveEvent.getData().getOnlineNum()));
            tv_live_honour_money.setText("荣币: " + liveEvent.getData().getTotalMoney());

            ll_live_over.setVisibility(View.VISIBLE);
            vp_live.setVisibility(View.GONE);
            isCloaseLive = true;

            // 关闭推流服务
            EventBus.getDefault().post("constant_event_close_push_stream");
        }
    }

    // |-+录屏相关的eventBus-|
    // 录屏页面(Live)收到直播状态时 事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordScreenEvent(LiveEvent<ShareDialogFragment.ShareBean> liveEvent) {
        // Shows the recording controls and stores the share text and icon for the video; its URL
        // is set only after upload.
        if (liveEvent.getEventType() == LiveEvent.EVENT_TYPE_RECORD_SCREEN) {
            // 显示录屏
            visableRecordScrenView();
            mVideoShareBean = new ShareDialogFragment.ShareBean();
            mVideoShareBean.setType(ShareDialogFragment.SHARE_TYPE_LIVE);
            mVideoShareBean.setTargetId(mLiveId);
            mVideoShareBean.setShareDesc(liveEvent.getData().getShareDesc());
            mVideoShareBean.setShareTitle(liveEvent.getData().getShareTitle());
            mVideoShareBean.setShareIcon(liveEvent.getData().getShareIcon());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareBeanEvent(LiveEvent<ShareDialogFragment.ShareBean> liveEvent) {
        // Copies share fields from the event, but the target id always comes from mLiveId rather
        // than the event.
        if (liveEvent.getEventType() == LiveEvent.EVENT_TYPE_SHARE_BEAN) {
            mLiveShareBean = new ShareDialogFragment.ShareBean();
            mLiveShareBean.setType(ShareDialogFragment.SHARE_TYPE_LIVE);
            mLiveShareBean.setTargetId(mLiveId);
            mLiveShareBean.setShareDesc(liveEvent.getData().getShareDesc());
            mLiveShareBean.setShareTitle(liveEvent.getData().getShareTitle());
            mLiveShareBean.setShareIcon(liveEvent.getData().getShareIcon());
            mLiveShareBean.setShareUrl(liveEvent.getData().getShareUrl());
        }
    }

    /**
     * Returns the recording folder with a trailing slash, or null when external storage is not
     * mounted or the folder cannot be created.
     */
    public String getVideoPath() {
        String sRecord = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String sRecordPath = path + "/HonourFamily/RecordScreen/";
            File dirFile = new File(sRecordPath);
            if (dirFile.exists()) {
                sRecord = sRecordPath;
            } else {
                if (dirFile.mkdirs()) {
                    sRecord = sRecordPath;
                }
            }
        }
        return sRecord;
    }

    /**
     * Serves as the bridge to the recording service: when the service connects, it fixes the
     * output file and the capture settings before any recording can start.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DisplayMetrics metrics = new DisplayMetrics();
            // The screen density is read here and passed to the service with the capture settings.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            RecordScreenService.RecordBinder binder = (RecordScreenService.RecordBinder) service;
            mRecordScreenService = binder.getRecordService();
            String videoDir = getVideoPath();
            if (videoDir != null) {
                // The file name is taken from the current time once per connection, so each
                // recording made in this activity instance writes to the same path.
                mVideoPath = videoDir + System.currentTimeMillis() + ".mp4";
                // The size values are fixed and do not follow the device screen; only the density
                // comes from the display.
                mRecordScreenService.setConfig(1366, 768, metrics.densityDpi, mVideoPath);
            }
        }
    };

    @Override
    public void setUploadVideoSuccessResult(String imgPath) {
        // Restores the record button, hides the overlay and asks the media scanner to index the
        // saved file.
        ToastUtils.showToast("视频上传成功.");
        rsv_live_record_screen_btn.setVisibility(View.VISIBLE);
        pb_live_video_uploading.setVisibility(View.GONE);
        goneRecordScreenView();
        // 通知媒体更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                FileProvider7.getUriForFile(this, new File(mVideoPath))));
        if (mVideoShareBean != null) {
            // The share URL is the host string resource joined with the path returned by the
            // upload.
            mVideoShareBean.setShareUrl(getString(R.string.service_host_address_photo).concat(imgPath));
            // 显示弹框
            ShareDialogFragment.newInstance(mVideoShareBean).show(getSupportFragmentManager());
        }
    }

    @Override
    public void setUploadVideoFailureResult() {
        // Restores the button but leaves the recording overlay visible so the user can try again
        // or close it.
        ToastUtils.showToast("文件上传失败");

        rsv_live_record_screen_btn.setVisibility(View.VISIBLE);
        pb_live_video_uploading.setVisibility(View.GONE);
    }

    @Override
    public void setUploadVideoProgress(int progress) {
    }

    // |-+umeng分享实现类-|
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // The loading dialog opened here is closed by whichever of the result, error or cancel
        // callbacks follows.
        showLoadingProgressDialog("");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.showToast("分享成功.");
        hideLoadingProgressDialog();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtils.showToast("分享失败.");
        hideLoadingProgressDialog();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.showToast("取消分享.");
        hideLoadingProgressDialog();
    }
}
