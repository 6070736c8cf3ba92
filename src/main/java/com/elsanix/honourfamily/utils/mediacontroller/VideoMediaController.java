/*
 * An overlay of player controls for a PLDroid player: a top bar, and a bottom bar with a
 * play/pause button, time labels and a seek bar, all driven by the attached MediaPlayerControl. A
 * Handler created with the view runs two message chains. One is a hide message that show posts and
 * re-posts. The other is a refresh message that updates the bar and reschedules itself about once
 * a second while the bar is visible and not being dragged. A drag mutes music audio and sends
 * debounced seeks. show does nothing until setIsPlayAD(false), since mIsPlayAD starts true.
 */
package com.elsanix.honourfamily.utils.mediacontroller;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.elsanix.honourfamily.R;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.Locale;

public class VideoMediaController extends AutoFrameLayout implements IMediaController, SeekBar.OnSeekBarChangeListener {
    /**
     * Milliseconds the controls stay up after show() before the hide message fires.
     */
    private static final int DEFAULT_HIDE_TIME = 5000;
    private static final int MESSAGE_WHAT_HIDE = 2333;
    private static final int MESSAGE_WHAT_REFRESH_PROGRESS = 2334;
    View topView;
    View bottomView;
    ImageView iv_video_detail_pause_play;
    TextView tv_video_detail_current_time;
    TextView tv_video_detail_total_time;
    SeekBar sb_video_detail_progress;
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch; while set, refreshProgress leaves the
     * seek bar alone and the refresh chain stops rescheduling.
     */
    boolean mDragging;
    long mDuration;
    AudioManager mAudioManager;
    MediaPlayerControl mMediaPlayerControl;
    /**
     * The pending debounced seek, kept so that the next user progress change can cancel it.
     */
    Runnable mLastSeekBarRunnable;
    boolean mIsFullScreen = false;
    public boolean mIsPlayAD = true;
    private Runnable mTimeoutCallBack;
    /**
     * Playback minute at which mTimeoutCallBack runs; 0 turns the check off.
     */
    private int mTimeoutMinute = 0;

    public VideoMediaController(Context context) {
        super(context);
        inital();
    }

    public VideoMediaController(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inital();
    }

    public VideoMediaController(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inital();
    }

    /**
     * The top bar appears only when showing in full screen; in every other case it is GONE.
     */
    private void refreshLayout(int visibility) {
        bottomView.setVisibility(visibility);
        if (visibility == View.VISIBLE && mIsFullScreen) {
            topView.setVisibility(visibility);
        } else {
            topView.setVisibility(View.GONE);//只显示全屏的video页面的topView
        }
    }

    /**
     * 刷新进度条，返回当前播放进度
     *
     * @return 当前播放位置（毫秒）
     */
    public long refreshProgress() {
        long position = 0;
        if (mMediaPlayerControl != null && !mDragging) {
            position = mMediaPlayerControl.getCurrentPosition();
            long duration = mMediaPlayerControl.getDuration();
            if (duration > 0) {
                // The seek bar works in thousandths of the duration, e.g. position 30000 of 120000
                // ms gives 250. A duration of 0 or less skips this step, and the labels then show
                // 00:00 for the total.
                long pos = 1000L * position / duration;
                sb_video_detail_progress.setProgress((int) pos);
            }
            int percent = mMediaPlayerControl.getBufferPercentage();
            // The buffer percentage (0–100) is scaled to the same thousandths, so 45% becomes 450.
            sb_video_detail_progress.setSecondaryProgress(percent * 10);

            mDuration = duration;
            tv_video_detail_total_time.setText(generateTime(mDuration));
            tv_video_detail_current_time.setText(generateTime(position));
        }
        return position;
    }

    /**
     * 格式化播放时间
     *
     * @param position 毫秒
     * @return 格式化后的时间字符串
     */
    public static String generateTime(long position) {
        // Example: 3725000 ms gives 3725 s, so 1 h, 2 min, 5 s and "01:02:05". Under an hour the
        // hours are dropped, e.g. "02:05".
        int totalSeconds = (int) (position / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    private void inital() {
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * timeoutMinute is compared against the minute within the current hour, as computed in the
     * refresh handler.
     */
    public void setTimeoutCallBack(int timeoutMinute, Runnable timeoutCallBack) {
        this.mTimeoutMinute = timeoutMinute;
        this.mTimeoutCallBack = timeoutCallBack;
    }

    public void clearTimeoutCallBack() {
        this.mTimeoutMinute = 0;
        this.mTimeoutCallBack = null;
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_HIDE:
                    refreshLayout(View.GONE);
                    break;
                case MESSAGE_WHAT_REFRESH_PROGRESS:
                    long pos = refreshProgress();
                    // Minutes are taken mod 60, so 65 minutes of playback counts as 5. When the
                    // callback runs, the break skips rescheduling and the refresh chain ends.
                    int currentMinute = (int) (mMediaPlayerControl.getCurrentPosition() / 1000 / 60 % 60);
                    if (mTimeoutMinute != 0 && mTimeoutCallBack != null) {
                        if (currentMinute >= mTimeoutMinute) {
                            mTimeoutCallBack.run();
                            break;
                        }
                    }
                    if (!mDragging && isShowing()) {
                        // The delay lines the next tick up with the next whole second of playback,
                        // e.g. pos 12340 gives 660 ms.
                        sendEmptyMessageDelayed(MESSAGE_WHAT_REFRESH_PROGRESS, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must have the top bar as its first child and, as its second, the bottom bar
        // holding the button, labels and seek bar. Later methods use these without null checks.
        topView = getChildAt(0);
        bottomView = getChildAt(1);
        iv_video_detail_pause_play = (ImageView) bottomView.findViewById(R.id.iv_video_detail_pause_play);
        tv_video_detail_current_time = (TextView) bottomView.findViewById(R.id.tv_video_detail_current_time);
        tv_video_detail_total_time = (TextView) bottomView.findViewById(R.id.tv_video_detail_total_time);
        sb_video_detail_progress = (SeekBar) bottomView.findViewById(R.id.sb_video_detail_progress);
        sb_video_detail_progress.setOnSeekBarChangeListener(this);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl control) {
        this.mMediaPlayerControl = control;
        // Each click restarts the hide countdown and toggles playback. The icon shows the action
        // now available: the play icon while paused.
        iv_video_detail_pause_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                show(DEFAULT_HIDE_TIME);
                if (mMediaPlayerControl.isPlaying()) {
                    mMediaPlayerControl.pause();
                    iv_video_detail_pause_play.setImageResource(R.drawable.video_detail_play);
                } else {
                    mMediaPlayerControl.start();
                    iv_video_detail_pause_play.setImageResource(R.drawable.video_detail_pause);
                }
            }
        });
    }

    @Override
    public void setAnchorView(View view) {
    }

    @Override
    public void show() {
        show(DEFAULT_HIDE_TIME);
    }

    @Override
    public void show(int timeout) {
        if (!mIsPlayAD) {
            refreshLayout(View.VISIBLE);
            mHandler.removeMessages(MESSAGE_WHAT_HIDE);
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_HIDE, timeout);
            mHandler.sendEmptyMessage(MESSAGE_WHAT_REFRESH_PROGRESS);
        }
    }

    @Override
    public void hide() {
        // Removing both messages stops both the pending hide and the refresh chain.
        refreshLayout(View.GONE);
        mHandler.removeMessages(MESSAGE_WHAT_HIDE);
        mHandler.removeMessages(MESSAGE_WHAT_REFRESH_PROGRESS);
    }

    @Override
    public boolean isShowing() {
        // The bottom bar's visibility alone decides whether the controls count as showing.
        return bottomView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the play/pause button is affected; the seek bar stays usable.
        iv_video_detail_pause_play.setEnabled(enabled);
    }

    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }

    public void setIsPlayAD(boolean isPlayAD) {
        this.mIsPlayAD = isPlayAD;
    }

    public boolean isPlayAD() {
        return mIsPlayAD;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // For example, mDuration 120000 and progress 250 give 30000 ms. mDuration comes from
            // the last refresh, so it is 0 before any refresh and every seek goes to 0. Each
            // change cancels the previous runnable, so only the position held for 200 ms is
            // seeked, while the label updates at once.
            final long newposition = (mDuration * progress) / 1000L;
            String time = generateTime(newposition);
            mHandler.removeCallbacks(mLastSeekBarRunnable);
            mLastSeekBarRunnable = new Runnable() {
                @Override
                public void run() {
                    mMediaPlayerControl.seekTo(newposition);
                }
            };
            mHandler.postDelayed(mLastSeekBarRunnable, 200);
            if (tv_video_detail_current_time != null) {
                tv_video_detail_current_time.setText(time);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mDragging = true;
        // One hour, so the controls stay up for the whole drag. The refresh chain is stopped so it
        // cannot move the thumb, and music audio is muted.
        show(60 * 60 * 1000);
        mHandler.removeMessages(MESSAGE_WHAT_REFRESH_PROGRESS);
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The final position is seeked directly, without the 200 ms delay. The immediate refresh
        // that show queues is then removed and replaced by one delayed 1 s, after audio is unmuted
        // and mDragging is cleared.
        mMediaPlayerControl.seekTo((mDuration * seekBar.getProgress()) / 1000L);
        show(DEFAULT_HIDE_TIME);
        mHandler.removeMessages(MESSAGE_WHAT_REFRESH_PROGRESS);
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        mDragging = false;
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_REFRESH_PROGRESS, 1000);
    }
}
