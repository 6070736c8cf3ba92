/*
 * Plays a live or playback stream in a PLVideoView and is driven almost entirely through EventBus.
 * A start-pull-stream event supplies the URL. For playback it also starts a once-per-second loop
 * on mHandler that posts position and duration. Seek-bar events coming back become debounced seeks
 * plus a formatted time. String events reconnect, pause, resume or stop that loop, and the music
 * stream is muted for a final seek and unmuted when refreshing stops or the fragment is destroyed.
 */
package com.elsanix.honourfamily.ui.live;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.ProgressBar;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.live.LiveDetailBean;
import com.elsanix.honourfamily.ui.base.BasePLVideoFragment;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;
import com.elsanix.honourfamily.utils.mediacontroller.VideoMediaController;
import com.elsanix.honourfamily.utils.typeutils.LiveTypeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * UI:直播播放页
 */
public class LiveViewFragment extends BasePLVideoFragment {


    @ViewInject(R.id.pl_video_view)
    PLVideoView pl_video_view;

    @ViewInject(R.id.pb_live_loading)
    ProgressBar pb_live_loading;

    private static final int MESSAGE_WHAT_REFRESH_PROGRESS = 2333;

    /**
     * Self-rescheduling loop: each refresh message posts the current (position, duration) pair and
     * queues the next one 1000 ms later, so it runs until the message is removed by onDestroy or
     * the stop-refresh string event.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_WHAT_REFRESH_PROGRESS) {
                Pair<Long, Long> progrees = new Pair<>(getPLVideoView().getCurrentPosition(), getPLVideoView().getDuration());
                EventBus.getDefault().post(new LiveEvent<Pair<Long, Long>>()
                        .setEventType(LiveEvent.EVENT_TYPE_PLAY_BACK_PROGRESS)
                        .setData(progrees));
                mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_REFRESH_PROGRESS, 1000);
            }
        }
    };

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onFirstUserInVisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected PLVideoView getPLVideoView() {
        return pl_video_view;
    }

    @Override
    protected IMediaController getCustomMediaController() {
        return null;
    }

    @Override
    protected View getVideoLoadingView() {
        return pb_live_loading;
    }

    @Override
    protected View getVideoCoverView() {
        return null;
    }

    /**
     * Set in initViewsAndEvents and used to mute and unmute the device's music stream around
     * seeks.
     */
    AudioManager mAudioManager;

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // life. Subscribers here declare no thread mode, so they run on whichever thread posted
        // the event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        ToastUtils.showToast("播放完成");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the progress loop and any pending debounced seek so neither touches the player
        // after destruction.
        mHandler.removeMessages(MESSAGE_WHAT_REFRESH_PROGRESS);
        mHandler.removeCallbacks(mLastSeekBarRunnable);
        // The seek mute applies to the device's music stream rather than only this player, so it
        // is lifted here in case playback ends while muted.
        if (mAudioManager != null) {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_live_view;
    }

    /**
     * EventBus matches on the erased LiveEvent type, so this and the next subscriber both receive
     * every LiveEvent, including the progress events this fragment posts itself. The event-type
     * checks pick out the relevant ones.
     */
    @Subscribe
    public void onStartPullStreamEvent(LiveEvent<LiveDetailBean> event) {
        if (event.getEventType() == LiveEvent.EVENT_TYPE_START_PULL_STREAM) {
            // Only playback switches off live mode, applies the media_codec argument (default 0)
            // and starts the progress loop. A live stream goes straight to playing its URL.
            if (LiveTypeUtils.isPlayBack(event.getData().getStatus())) {
                mIsLiveStreaming = false;
                setOptions(getArguments().getInt("media_codec", 0));
                mHandler.sendEmptyMessage(MESSAGE_WHAT_REFRESH_PROGRESS);
            }
            setVideoUrlAndStart(event.getData().getLiveUrl());
        }
    }

    @Subscribe
    public void onPlayBackProgressChangedEvent(LiveEvent<Integer> event) {
        if (event.getEventType() == LiveEvent.EVENT_TYPE_PLAY_BACK_PROGRESS_CHANGED && event.getData() instanceof Integer) {
            // Progress arrives in thousandths of the duration. With a duration of 60000 and a
            // progress of 250, the target is 60000 * 250 / 1000 = 15000. Multiplying first keeps
            // the precision that dividing first would lose.
            final long newposition = getPLVideoView().getDuration() * event.getData() / 1000;

            // Debounce: each new value cancels the previous pending seek and schedules its own
            // after 200 ms, so while dragging only the last value in a 200 ms gap actually seeks.
            // The time text is still posted at once on every change.
            mHandler.removeCallbacks(mLastSeekBarRunnable);
            String time = VideoMediaController.generateTime(newposition);
            mLastSeekBarRunnable = new Runnable() {
                @Override
                public void run() {
                    getPLVideoView().seekTo(newposition);
                }
            };
            mHandler.postDelayed(mLastSeekBarRunnable, 200);

            EventBus.getDefault().post(new LiveEvent<String>().setEventType(LiveEvent.EVENT_TYPE_PLAY_BACK_REFRESH_CURRENT_TIME).setData(time));
        } else if (event.getEventType() == LiveEvent.EVENT_TYPE_PLAY_BACK_STOP_TRACKING_TOUCH) {
            // On release the target is sought directly with the music stream muted, and the
            // progress loop resumes one second later.
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            getPLVideoView().seekTo(getPLVideoView().getDuration() * event.getData() / 1000);
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_REFRESH_PROGRESS, 1000);
        }
    }

    /**
     * Last scheduled seek, kept so the next progress change or onDestroy can cancel it.
     */
    Runnable mLastSeekBarRunnable;

    @Subscribe
    public void onStringMessage(String event) {
        if (event.equals("constant_event_reconnect_live")) {
            sendReconnectMessage();
        } else if (event.equals("constant_event_live_play_back_stop_refresh_progress")) {
            // Stopping the refresh also lifts the mute applied on release.
            mHandler.removeMessages(MESSAGE_WHAT_REFRESH_PROGRESS);
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        } else if (event.equals("constant_event_live_play_back_pause")) {
            getPLVideoView().pause();
        } else if (event.equals("constant_event_live_play_back_play")) {
            getPLVideoView().start();
        }
    }

    public static LiveViewFragment newInstance(boolean isLive) {
        Bundle args = buildBundle(isLive, 1);
        LiveViewFragment fragment = new LiveViewFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
