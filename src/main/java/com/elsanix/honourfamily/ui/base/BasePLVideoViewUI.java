/*
 * Plays a video in an activity on a PLVideoView. Its settings come from intent extras built by
 * buildIntent. setControlBasis reads those extras, takes its views from the subclass, applies the
 * player options and registers the activity as every player listener. onError either queues a
 * reconnect or closes the activity, depending on the error code. The handler retries every 500 ms
 * while there is no network. It then reloads mVideoUrl, or finishes if the activity was paused
 * when the message arrived. onResume and onPause only set mIsActivityPaused.
 */
package com.elsanix.honourfamily.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.elsanix.honourfamily.utils.NetUtils;
import com.elsanix.honourfamily.utils.ToastUtils;

/**
 * 播放视频的Activity基类
 */
public abstract class BasePLVideoViewUI extends BaseUI implements PLMediaPlayer.OnInfoListener, PLMediaPlayer.OnVideoSizeChangedListener, PLMediaPlayer.OnBufferingUpdateListener, PLMediaPlayer.OnCompletionListener, PLMediaPlayer.OnSeekCompleteListener, PLMediaPlayer.OnErrorListener {
    protected PLVideoView mPLVideoView;
    protected IMediaController mMediaController;
    /**
     * Taken from the is_live extra; setOptions uses it to choose the live-streaming options.
     */
    protected boolean mIsLiveStreaming;
    protected View mVideoLoadingView;
    protected View mVideoCoverView;
    //当前视频播放路径
    protected String mVideoUrl = "";
    //当前Activity是否处于暂停状态
    private boolean mIsActivityPaused;
    /**
     * Message 1 is the delayed reconnect sent by sendReconnectMessage.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // A reconnect that arrives while the activity is paused closes it instead of
                // retrying.
                if (mIsActivityPaused) {
                    finish();
                } else {
                    if (!NetUtils.isNetworkAvailable(BasePLVideoViewUI.this)) {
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
    protected void back() {
    }

    /**
     * 设置基础参数
     */
    @Override
    protected void setControlBasis() {
        // Read before setOptions below, which uses this value; the default is true when the extra
        // is missing.
        mIsLiveStreaming = getIntent().getBooleanExtra("is_live", true);

        mMediaController = getCustomMediaController();
        mPLVideoView = getPLVideoView();
        mVideoLoadingView = getVideoLoadingView();
        mVideoCoverView = getVideoCoverView();

        // 1 -> hw codec enable, 0 -> disable
        int codec = getIntent().getIntExtra("media_codec", 0);
        // The loading and cover views are optional; a subclass may return null for either.
        if (mVideoLoadingView != null) {
            mPLVideoView.setBufferingIndicator(mVideoLoadingView);
        }
        if (mVideoCoverView != null) {
            mPLVideoView.setCoverView(mVideoCoverView);
        }
        mPLVideoView.setDisplayAspectRatio(3);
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

    @Override
    protected void onResume() {
        super.onResume();
        // Only the flag changes here; playback is neither started nor paused.
        mIsActivityPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsActivityPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁播放
        mPLVideoView.stopPlayback();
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

    /**
     * 设置视频路径并开始播放
     * @param videoUrl
     */
    protected void setVideoUrl(String videoUrl) {
        // Kept so that the reconnect handler can reload the same URL.
        mVideoUrl = videoUrl;
        mPLVideoView.setVideoPath(mVideoUrl);
        mPLVideoView.start();
    }

    /**
     * 发送重连消息
     */
    private void sendReconnectMessage() {
        ToastUtils.showToast("正在重连...");
        mVideoLoadingView.setVisibility(View.VISIBLE);
        // All queued messages are removed first, so repeated calls keep a single pending retry 500
        // ms ahead.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(1), 500);
    }

    /**
     * 设置播放参数
     *
     * @param codecType
     */
    private void setOptions(int codecType) {
        // Builds a new option set on each call, so the latest codecType wins. 10 * 1000 gives
        // 10000 ms timeouts.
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
        System.out.println("Video On Error");
        boolean isNeedReconnect = false;
        // Example: -2002 shows a toast and queues a reconnect; -2 shows a toast and then finishes
        // the activity; -1 finishes it without a message.
        switch (errorCode) {
            case -2:
                ToastUtils.showToast("Invalid URL !");
                break;
            case -875574520:
                ToastUtils.showToast("资源不存在");
                break;
            case -111:
                ToastUtils.showToast("链接被拒绝");
                break;
            case -110:
                ToastUtils.showToast("链接超时");
                isNeedReconnect = true;
                break;
            case -541478725:
                ToastUtils.showToast("空播放列表");
                break;
            case -11:
                ToastUtils.showToast("Stream disconnected !");
                isNeedReconnect = true;
                break;
            case -5:
                ToastUtils.showToast("Network IO Error !");
                isNeedReconnect = true;
                break;
            case -825242872:
                ToastUtils.showToast("Unauthorized Error !");
                break;
            case -2001:
                ToastUtils.showToast("Prepare timeout !");
                isNeedReconnect = true;
                break;
            case -2002:
                ToastUtils.showToast("Read frame timeout !");
                isNeedReconnect = true;
                break;
            case -2003:
                // 硬解失败，改用软解
                setOptions(0);
                isNeedReconnect = true;
                break;
            case -1:
                break;
            default:
                ToastUtils.showToast("unknown error !");
                break;
        }
        // Every code ends in one of two outcomes: a queued retry or closing the activity.
        if (isNeedReconnect) {
            sendReconnectMessage();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        // Completion only shows a toast; the activity stays open.
        ToastUtils.showToast("播放完成");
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
     * Sets the same two extras that setControlBasis reads, plus the target activity class.
     */
    protected static Intent buildIntent(Context context, Class clazz, boolean isLive, int mediaCodec) {
        Intent intent = new Intent();
        intent.putExtra("is_live", isLive);
        intent.putExtra("media_codec", mediaCodec);
        intent.setClass(context, clazz);
        return intent;
    }
}
