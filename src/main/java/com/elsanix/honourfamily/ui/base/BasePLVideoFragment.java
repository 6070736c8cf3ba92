/*
 * Plays a video in a lazily loaded fragment on a PLVideoView. Its arguments come from buildBundle.
 * initViewsAndEvents reads those arguments, takes its views from the subclass, applies the player
 * options and registers the fragment as every player listener. onError shows a message for the
 * error code and may set mIsNeedReconnect. It then posts a close event on EventBus. While
 * reconnecting is enabled, sendReconnectMessage queues a delayed message; the handler then reloads
 * mVideoUrl unless the fragment is paused. mIsActivityPaused, kept by onResume and onPause, is the
 * state shared with that handler.
 */
package com.elsanix.honourfamily.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.elsanix.honourfamily.utils.NetUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放视频 基类
 */
public abstract class BasePLVideoFragment extends BaseLazyFragment implements PLMediaPlayer.OnInfoListener, PLMediaPlayer.OnVideoSizeChangedListener, PLMediaPlayer.OnBufferingUpdateListener, PLMediaPlayer.OnCompletionListener, PLMediaPlayer.OnSeekCompleteListener, PLMediaPlayer.OnErrorListener {

    protected PLVideoView mPLVideoView;
    protected IMediaController mMediaController;
    protected View mVideoLoadingView;
    protected View mVideoCoverView;

    /**
     * Read from the is_live argument; setOptions uses it to choose the live-streaming options.
     */
    protected boolean mIsLiveStreaming;
    //当前视频播放路径
    private String mVideoUrl = "";

    //当前Activity是否处于暂停状态
    private boolean mIsActivityPaused;

    /**
     * onError sets this to true for codes that may recover; sendReconnectMessage does nothing
     * while it is false.
     */
    protected boolean mIsNeedReconnect = false;
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the delayed reconnect. A paused fragment ignores it, and with no
            // network another try is queued. Otherwise the saved URL is loaded and started.
            if (msg.what == 1) {
                if (!mIsActivityPaused) {
                    if (!NetUtils.isNetworkAvailable(mContext)) {
                        sendReconnectMessage();
                    } else {
                        mPLVideoView.setVideoPath(mVideoUrl);
                        mPLVideoView.start();
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁播放
        mPLVideoView.stopPlayback();
    }


    @Override
    public void onResume() {
        super.onResume();
        mIsActivityPaused = false;
        // Playback resumes and the flag is cleared so that queued reconnects are handled again.
        mPLVideoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPLVideoView.pause();
        mIsActivityPaused = true;
    }

    /**
     * 设置视频路径并开始播放
     * @param videoUrl
     */
    protected void setVideoUrlAndStart(String videoUrl) {
        // Stored so that the reconnect handler can reload the same URL later.
        mVideoUrl = videoUrl;
        mPLVideoView.setVideoPath(videoUrl);
        mPLVideoView.start();
    }

    /**
     * All queued messages are removed first, so repeated calls restart a single 3000 ms wait
     * rather than stacking retries.
     */
    protected void sendReconnectMessage() {
        if (mIsNeedReconnect){
            ToastUtils.showToast("正在重连...");
            mVideoLoadingView.setVisibility(View.VISIBLE);
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 3000);
        }
    }

    /**
     * Builds a new option set on each call, so the latest codecType wins; mIsLiveStreaming must
     * already be set. 10 * 1000 gives 10000 ms timeouts.
     */
    protected void setOptions(int codecType) {
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);

        options.setInteger("get-av-frame-timeout", 10 * 1000);

        options.setInteger("probesize", 128 * 1024);
        // Some optimization with buffering mechanism when be set to 1
        options.setInteger("live-streaming", mIsLiveStreaming ? 1 : 0);
        // The delay option is added only for live streams.
        if (mIsLiveStreaming) {
            options.setInteger("delay-optimization", 1);
        }


        // 1 -> hw codec enable, 0 -> disable
        options.setInteger("mediacodec", codecType);

        // whether start play automatically after prepared
        options.setInteger("start-on-prepared", 0);

        mPLVideoView.setAVOptions(options);
    }

    @Override
    public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
        // Codes -110, -11, -5, -2001, -2002 and -2003 set mIsNeedReconnect; code -1 shows no
        // message; any unlisted code shows a generic message.
        switch (errorCode) {
            case -2:
                ToastUtils.showToast("无效的Uri");
                break;
            case -875574520:
                ToastUtils.showToast("404 Not Found");
                break;
            case -111:
                ToastUtils.showToast("链接被拒绝");
                break;
            case -110:
                ToastUtils.showToast("链接超时");
                mIsNeedReconnect = true;
                break;
            case -541478725:
                ToastUtils.showToast("空的播放列表");
                break;
            case -11:
                ToastUtils.showToast("Stream disconnected !");
                mIsNeedReconnect = true;
                break;
            case -5:
                mIsNeedReconnect = true;
                break;
            case -825242872:
                ToastUtils.showToast("Unauthorized Error !");
                break;
            case -2001:
                ToastUtils.showToast("Prepare timeout !");
                mIsNeedReconnect = true;
                break;
            case -2002:
                ToastUtils.showToast("Read frame timeout !");
                mIsNeedReconnect = true;
                break;
            case -2003:
                // 硬解失败，改用软解
                setOptions(0);
                // Options are swapped to codec 0 before a reconnect, so the next play uses the new
                // setting.
                mIsNeedReconnect = true;
                break;
            case -1:
                break;
            default:
                ToastUtils.showToast("unknown error !");
                break;
        }
        // This runs for every code, including -1, so each error posts the close event with data
        // false.
        LiveEvent<Boolean> liveEvent = new LiveEvent<>();
        liveEvent.setEventType(LiveEvent.EVENT_TYPE_GET_LIVE_DETAIL_IS_CLOSE);
        liveEvent.setData(false);
        EventBus.getDefault().post(liveEvent);

        return true;
    }

    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        // Completion only shows a toast; nothing is replayed.
        ToastUtils.showToast("onCompletion");
    }

    @Override
    public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int i, int i1, int i2, int i3) {
    }

    @Override
    public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
    }

    /**
     * 已缓冲...
     * @param plMediaPlayer
     * @param i
     */
    @Override
    public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int i) {
    }

    @Override
    public boolean onInfo(PLMediaPlayer plMediaPlayer, int i, int i1) {
        return false;
    }

    /**
     * 初始化
     */
    @Override
    protected void initViewsAndEvents() {
        // getArguments must be non-null, as from buildBundle; is_live defaults to true and
        // media_codec to 0.
        mIsLiveStreaming = getArguments().getBoolean("is_live", true);
        mPLVideoView = getPLVideoView();
        mMediaController = getCustomMediaController();
        mVideoLoadingView = getVideoLoadingView();
        mVideoCoverView = getVideoCoverView();

        // 1 -> hw codec enable, 0 -> disable
        int codec = getArguments().getInt("media_codec", 0);
        // The loading and cover views are optional; a subclass may return null for either.
        if (mVideoLoadingView != null) {
            mPLVideoView.setBufferingIndicator(mVideoLoadingView);
        }
        if (mVideoCoverView != null) {
            mPLVideoView.setCoverView(mVideoCoverView);
        }
        mPLVideoView.setDisplayAspectRatio(2);
        // Runs after mPLVideoView and mIsLiveStreaming are set, since setOptions reads both.
        setOptions(codec);
        mPLVideoView.setOnInfoListener(this);
        mPLVideoView.setOnVideoSizeChangedListener(this);
        mPLVideoView.setOnBufferingUpdateListener(this);
        mPLVideoView.setOnCompletionListener(this);
        mPLVideoView.setOnSeekCompleteListener(this);
        mPLVideoView.setOnErrorListener(this);

        if (mMediaController != null) {
            mPLVideoView.setMediaController(mMediaController);
        }

    }

    /**
     * Writes the same two keys that initViewsAndEvents reads, so a fragment set up with it gets
     * these values.
     */
    protected static Bundle buildBundle(boolean isLive, int mediaCodec) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_live", isLive);
        bundle.putInt("media_codec", mediaCodec);
        return bundle;
    }

    /**
     * 获取自定义media controller 这里需要重写
     *
     * @return
     */
    protected abstract IMediaController getCustomMediaController();

    /**
     * 获取 PLVideoView
     */
    protected abstract PLVideoView getPLVideoView();

    /**
     * 获取视频加载等待的 view
     *
     * @return
     */
    protected abstract View getVideoLoadingView();

    /**
     * 获取封面 view
     *
     * @return
     */
    protected abstract View getVideoCoverView();

}
