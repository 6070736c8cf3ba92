// Stand-in for Pili streaming's MediaStreamingManager (com.qiniu.pili.droid.streaming): a push that keeps its state and reports it, but opens no camera, draws nothing and sends nothing.
package com.qiniu.pili.droid.streaming;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MediaStreamingManager {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CameraStreamingSetting mCameraSetting;
    private StreamingProfile mProfile;
    private StreamingStateChangedListener mListener;
    private StreamingState mState;
    private boolean mStreaming;

    public MediaStreamingManager(Activity activity, AspectFrameLayout frame, GLSurfaceView preview, AVCodecType codecType) {
        // The surface gets a renderer that only clears it, so it can be shown.
        preview.setEGLContextClientVersion(2);
        preview.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                GLES20.glClearColor(0, 0, 0, 1);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }
        });
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, StreamingProfile profile) {
        mCameraSetting = cameraSetting;
        mProfile = profile;
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        mListener = listener;
    }

    /**
     * Preparing, then ready to stream.
     */
    public boolean resume() {
        setState(StreamingState.PREPARING);
        setState(StreamingState.READY);
        return true;
    }

    /**
     * Stops the stream until the next resume.
     */
    public void pause() {
        mStreaming = false;
        setState(StreamingState.SHUTDOWN);
    }

    public void destroy() {
        mStreaming = false;
        mListener = null;
    }

    /**
     * May be called from any thread.
     */
    public boolean startStreaming() {
        mStreaming = true;
        setState(StreamingState.STREAMING);
        return true;
    }

    public boolean stopStreaming() {
        mStreaming = false;
        setState(StreamingState.SHUTDOWN);
        return true;
    }

    public boolean switchCamera() {
        // Front (1) and back (0) swap.
        mCameraSetting.mCameraId = 1 - mCameraSetting.mCameraId;
        return true;
    }

    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting setting) {
        mCameraSetting.mFaceBeautySetting = setting;
    }

    /**
     * Nothing is drawn, so the frame is black. The callback runs on the caller's thread.
     */
    public void captureFrame(int width, int height, FrameCapturedCallback callback) {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        callback.onFrameCaptured(frame);
    }

    private void setState(final StreamingState state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != state) {
                    mState = state;
                    if (mListener != null) {
                        mListener.onStateChanged(state, null);
                    }
                }
            }
        });
    }
}
