/*
 * Bound service that records the screen. A caller binds and gets the service through RecordBinder,
 * hands it a MediaProjection plus size, density and output path, then calls startRecord and later
 * stopRecord. startRecord points a VirtualDisplay at a MediaRecorder's input surface, so mirrored
 * frames and microphone audio are encoded into one MPEG-4 file. stopRecord releases the recorder,
 * display and projection and drops the projection, so each new recording needs a fresh
 * setMediaProject.
 */
package com.elsanix.honourfamily.ui.live;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import java.io.IOException;

/**
 * 录屏服务：把投影画面（和麦克风声音）录成 mp4 文件
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RecordScreenService extends Service {

    private MediaProjection mMediaProjection;
    private MediaRecorder mMediaRecorder;
    private VirtualDisplay mVirtualDisplay;

    // 是否正在录制
    private boolean mIsRunning = false;
    private int mWidth;
    private int mHeight;
    private int mDpi;
    // 视频文件路径
    private String mVideoPath;

    @Override
    public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    @Override
    public void onDestroy() {
        // Finalizes the file if the service is destroyed mid-recording; stopRecord returns at once
        // when nothing is running.
        stopRecord();
        super.onDestroy();
    }

    public void setMediaProject(MediaProjection mediaProjection) {
        mMediaProjection = mediaProjection;
    }

    /**
     * 录制的画面大小、屏幕密度和输出文件
     */
    public void setConfig(int width, int height, int dpi, String videoPath) {
        mWidth = width;
        mHeight = height;
        mDpi = dpi;
        mVideoPath = videoPath;
    }

    /**
     * 开始录屏；没有投影或已在录制时不做事
     */
    public void startRecord() {
        if (mMediaProjection == null || mIsRunning) {
            return;
        }
        // The setter order follows MediaRecorder's state rules: sources before the output format,
        // and the format before file, size and encoders.
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(mVideoPath);
        mMediaRecorder.setVideoSize(mWidth, mHeight);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 5 * 1024 * 1024 = 5,242,880 bits per second of video.
        mMediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mMediaRecorder.setVideoFrameRate(30);
        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mMediaRecorder.release();
            // After a failed prepare the recorder is discarded and mIsRunning stays false, so
            // startRecord can be tried again.
            mMediaRecorder = null;
            return;
        }
        // Created only after prepare, because the recorder's input surface exists only then;
        // AUTO_MIRROR puts the main screen's content on it.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("RecordScreen", mWidth, mHeight, mDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mMediaRecorder.getSurface(), null, null);
        mMediaRecorder.start();
        mIsRunning = true;
    }

    /**
     * 结束录屏，文件写完后释放录制和投影
     */
    public void stopRecord() {
        if (!mIsRunning) {
            return;
        }
        // Cleared first so a repeated call returns at the guard; the recorder stops before the
        // display and projection go, so it can finish writing the file.
        mIsRunning = false;
        mMediaRecorder.stop();
        mMediaRecorder.release();
        mMediaRecorder = null;
        mVirtualDisplay.release();
        mVirtualDisplay = null;
        mMediaProjection.stop();
        mMediaProjection = null;
    }

    public class RecordBinder extends Binder {
        public RecordScreenService getRecordService() {
            return RecordScreenService.this;
        }
    }
}
