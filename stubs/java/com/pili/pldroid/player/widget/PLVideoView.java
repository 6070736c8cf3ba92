// Stand-in for Pili's PLVideoView (com.pili.pldroid.player.widget): a player that draws nothing; it reads the duration, runs a clock and fires the callbacks.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

import java.util.HashMap;

/**
 * Plays nothing, where Pili's PLVideoView decodes and renders the stream. The position is the
 * uptime clock since play, and completion is a timer set to the remaining duration. The duration
 * comes from MediaMetadataRetriever on a background thread. A live-streaming option of 1 skips
 * that step, which leaves the duration at 0, so completion never fires.
 */
public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    private static final int ERROR_CODE_INVALID_URI = -2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PLMediaPlayer mPlayer = new PLMediaPlayer(this);
    private AVOptions mOptions = new AVOptions();
    private int mAspectRatio;
    private View mBufferingIndicator;
    private View mCoverView;
    private IMediaController mController;
    private PLMediaPlayer.OnInfoListener mOnInfoListener;
    /**
     * This listener is never called in this stub; Pili's view reports the video size through it.
     */
    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener;
    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private PLMediaPlayer.OnErrorListener mOnErrorListener;

    // Each setVideoPath or stopPlayback starts a new generation; older prepare results are dropped.
    private int mGeneration;
    private boolean mPrepared;
    private boolean mWantPlay;
    private boolean mPlaying;
    // 0 while unknown, and for live streams.
    private long mDuration;
    private long mPosition;
    private long mStartedAt;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mPosition = mDuration;
            mPlaying = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mPlayer);
            }
        }
    };

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
        mOptions = options;
    }

    /**
     * The ratio is kept but never applied, since nothing is drawn; Pili's view scales the picture
     * by it.
     */
    public void setDisplayAspectRatio(int ratio) {
        mAspectRatio = ratio;
    }

    /**
     * Shown while the video prepares.
     */
    public void setBufferingIndicator(View view) {
        mBufferingIndicator = view;
    }

    /**
     * Shown until the first frame.
     */
    public void setCoverView(View view) {
        mCoverView = view;
    }

    public void setMediaController(IMediaController controller) {
        mController = controller;
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setVideoPath(final String path) {
        reset();
        final int generation = mGeneration;
        setVisible(mBufferingIndicator, true);
        setVisible(mCoverView, true);
        // Only an empty path gives an error. A bad or unreachable path still prepares, with a
        // duration of 0, where Pili's view would report an error.
        if (TextUtils.isEmpty(path)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (generation == mGeneration && mOnErrorListener != null) {
                        mOnErrorListener.onError(mPlayer, ERROR_CODE_INVALID_URI);
                    }
                }
            });
            return;
        }
        if (mOptions.getInteger("live-streaming", 0) == 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPrepared(generation, 0);
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long duration = readDuration(path);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPrepared(generation, duration);
                    }
                });
            }
        }, "pl-prepare").start();
    }

    // The duration in ms, or 0 if it can't be read.
    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path.startsWith("file://") ? path.substring(7) : path);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void onPrepared(int generation, long duration) {
        if (generation != mGeneration) {
            return;
        }
        mPrepared = true;
        mDuration = duration;
        mPosition = Math.min(mPosition, duration > 0 ? duration : mPosition);
        setVisible(mBufferingIndicator, false);
        setVisible(mCoverView, false);
        // Buffering is reported once, as 100, when the video is prepared; Pili reports progress as
        // data arrives.
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(mPlayer, 100);
        }
        if (mOnInfoListener != null) {
            mOnInfoListener.onInfo(mPlayer, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
        if (mWantPlay) {
            play();
        }
    }

    private void play() {
        if (mDuration > 0 && mPosition >= mDuration) {
            mPosition = 0;
        }
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        mHandler.removeCallbacks(mCompletion);
        if (mDuration > 0) {
            mHandler.postDelayed(mCompletion, mDuration - mPosition);
        }
    }

    private void reset() {
        mGeneration++;
        mHandler.removeCallbacks(mCompletion);
        mPrepared = false;
        mWantPlay = false;
        mPlaying = false;
        mDuration = 0;
        mPosition = 0;
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void start() {
        mWantPlay = true;
        if (mPrepared && !mPlaying) {
            play();
        }
    }

    @Override
    public void pause() {
        mWantPlay = false;
        if (mPlaying) {
            mPosition = getCurrentPosition();
            mPlaying = false;
            mHandler.removeCallbacks(mCompletion);
        }
    }

    public void stopPlayback() {
        reset();
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public long getCurrentPosition() {
        if (!mPlaying) {
            return mPosition;
        }
        long position = mPosition + SystemClock.uptimeMillis() - mStartedAt;
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    @Override
    public void seekTo(long pos) {
        boolean playing = mPlaying;
        mPlaying = false;
        mHandler.removeCallbacks(mCompletion);
        mPosition = Math.max(0, mDuration > 0 ? Math.min(pos, mDuration) : pos);
        if (playing) {
            play();
        }
        final int generation = mGeneration;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == mGeneration && mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(mPlayer);
                }
            }
        });
    }

    @Override
    public int getBufferPercentage() {
        return mPrepared ? 100 : 0;
    }

    /**
     * A tap shows or hides the controller.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mController == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (mController.isShowing()) {
                mController.hide();
            } else {
                mController.show();
            }
        }
        return true;
    }
}
