/*
 * Publishes the front camera as a live stream with built-in face beauty, using the push URL passed
 * in its arguments. initViewsAndEvents builds the profile and camera settings and prepares the
 * MediaStreamingManager. Its READY state callback then starts streaming on a new thread, and a
 * DISCONNECTED state is reported as a close event. String events switch camera, close the stream
 * or ask for the beauty levels, and float LiveEvents change those levels, which are reapplied to
 * the running stream. After a close, mIsCloseLive keeps onResume and onPause from touching the
 * manager.
 */
package com.elsanix.honourfamily.ui.live;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.mutils.MUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.FrameCapturedCallback;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.base.BaseLazyFragment;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.eventbus.LiveEvent;

import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushStreamFragment extends BaseLazyFragment implements StreamingStateChangedListener {

    @ViewInject(R.id.afl_push_stream)
    AspectFrameLayout afl_push_stream;

    @ViewInject(R.id.sv_push_stream)
    GLSurfaceView sv_push_stream;
    /**
     * Left null when the push URL was empty or invalid, and every use checks for that.
     */
    MediaStreamingManager mMediaStreamingManager;
    StreamingProfile mStreamingProfile;
    CameraStreamingSetting mCameraStreamingSetting;
    String mPushUrl;

    /**
     * Set by closeLive. Afterwards resume and pause are skipped, so a stopped stream is not
     * restarted when the screen comes back.
     */
    boolean mIsCloseLive = false;
    /**
     * Smoothing level. It and the whitening level below feed the initial camera setting, the
     * beauty-params reply and each update.
     */
    float mBuffingLevel = 0.5f;//磨皮
    float mSkinWhite = 0.5f;//美白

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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the streaming manager on destroy. It is skipped when setup never created the
        // manager.
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        mPushUrl = getArguments().getString("push_url");
        // finish() does not return from this method, so it returns explicitly to skip the setup
        // below with the empty URL.
        if (TextUtils.isEmpty(mPushUrl)) {
            getActivity().finish();
            ToastUtils.showToast("推流地址为空。");
            return;
        }

        // The preview fills the whole layout instead of keeping its aspect ratio.
        afl_push_stream.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);
        try {
            mStreamingProfile = new StreamingProfile();
            // The catch below handles a URISyntaxException from this setup. It reports the push
            // URL as invalid, finishes the activity and leaves the manager null.
            mStreamingProfile.setVideoQuality(20)
                    .setAudioQuality(11)
                    .setEncodingSizeLevel(1)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                    .setPublishUrl(mPushUrl);
            mCameraStreamingSetting = new CameraStreamingSetting();
            mCameraStreamingSetting
                    .setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
                    .setContinuousFocusModeEnabled(true)
                    .setBuiltInFaceBeautyEnabled(true)
                    .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(mBuffingLevel, mSkinWhite, 0.8f))
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY)
                    .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                    .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);

            // Uses software codecs for both video and audio.
            mMediaStreamingManager = new MediaStreamingManager(getActivity(), afl_push_stream, sv_push_stream, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);

            // prepare takes the camera and profile settings. Streaming itself starts only once the
            // state listener reports READY.
            mMediaStreamingManager.prepare(mCameraStreamingSetting, mStreamingProfile);
            mMediaStreamingManager.setStreamingStateListener(this);

        } catch (URISyntaxException e) {
            e.printStackTrace();
            getActivity().finish();
            ToastUtils.showToast("推流地址无效。");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_push_stream;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsCloseLive && mMediaStreamingManager != null) {
            mMediaStreamingManager.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!mIsCloseLive && mMediaStreamingManager != null) {
            mMediaStreamingManager.pause();
        }
    }

    @Override
    public synchronized void onStateChanged(StreamingState streamingState, Object extra) {
        switch (streamingState) {
            case PREPARING:
                break;
            case READY:
                // startStreaming runs on its own new thread rather than inside the state callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMediaStreamingManager != null) {
                            mMediaStreamingManager.startStreaming();
                        }
                    }
                }).start();
                break;
            case DISCONNECTED:
                // A lost connection is not retried here. It is published as an is-close event
                // carrying true for other screens to act on.
                LiveEvent<Boolean> event = new LiveEvent<>();
                event.setEventType(LiveEvent.EVENT_TYPE_GET_LIVE_DETAIL_IS_CLOSE);
                event.setData(true);
                EventBus.getDefault().post(event);
                break;
            default:
                break;
        }
    }

    public static PushStreamFragment newInstance(String pushUrl) {

        Bundle args = new Bundle();
        args.putString("push_url", pushUrl);

        PushStreamFragment fragment = new PushStreamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // MAIN thread mode runs the toast and camera calls on the UI thread, whatever thread
        // posted the string.
        if (event.equals("constant_event_live_switch_camera")) {
            ToastUtils.showToast("切换摄像头");
            if (mMediaStreamingManager != null) {
                mMediaStreamingManager.switchCamera();
            }
        } else if (event.equals("constant_event_close_push_stream")) {
            // A normal close keeps the last frame on screen. The forced-close variant below only
            // stops streaming.
            closeLive(false);
        } else if (event.equals("constant_event_constraint_close_push_stream")) {
            closeLive(true);
        } else if (event.equals("constant_event_live_request_get_beauty_params")) {
            // Answers the request with the current (smoothing, whitening) pair as a separate
            // LiveEvent.
            LiveEvent<Pair<Float, Float>> liveEvent = new LiveEvent<>();
            liveEvent.setEventType(LiveEvent.EVENT_TYPE_RESPONSE_BEAUTY_PARAMS);
            liveEvent.setData(new Pair<>(mBuffingLevel, mSkinWhite));
            EventBus.getDefault().post(liveEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveEvent<Float> event) {
        if (event.getEventType() == LiveEvent.EVENT_TYPE_SET_BUFFING_PARAMS) {
            mBuffingLevel = event.getData();
        } else if (event.getEventType() == LiveEvent.EVENT_TYPE_SET_SKIN_WHITE_PARAMS) {
            mSkinWhite = event.getData();
        }
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.updateFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(mBuffingLevel, mSkinWhite, 0.8f));
        }
    }

    /**
     * Stops publishing and marks the stream closed. On a normal close it captures a frame at the
     * screen's pixel size and sets it as the surface background, so the final picture stays
     * visible instead of a blank view.
     */
    private void closeLive(boolean isConstraintClose) {
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.stopStreaming();
        }
        if (!isConstraintClose && mMediaStreamingManager != null) {
            mMediaStreamingManager.captureFrame(MUtils.getMUtils().getWidthPixels(), MUtils.getMUtils().getHeightPixels(), new FrameCapturedCallback() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onFrameCaptured(final Bitmap bitmap) {
                    // View changes belong on the UI thread, so the captured bitmap is applied
                    // through runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sv_push_stream.setBackground(new BitmapDrawable(bitmap));
                        }
                    });
                }
            });
        }

        // Set even when the manager is null, so resume and pause stay disabled after any close.
        mIsCloseLive = true;

    }

}
