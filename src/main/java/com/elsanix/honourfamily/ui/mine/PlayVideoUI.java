/*
 * Full-screen activity that plays the video whose path arrives in the launching intent, with
 * playback driven by a MyMediaController bound to the VideoView. toActivity builds that intent,
 * and prepareData reads the path and binds the controller to the view. onStart and onStop pass the
 * lifecycle on to the controller so playback follows the screen's visibility.
 */
package com.elsanix.honourfamily.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.views.MyMediaController;

@ContentView(R.layout.activity_play_video)
public class PlayVideoUI extends BaseUI {
    public static final String VIDEO_PATH = "videoPath";
    @ViewInject(R.id.vv_play)
    VideoView vv_play;
    String videoPath;

    @ViewInject(R.id.media_controller)
    MyMediaController media_controller;

    @Override
    protected void back() {
        PlayVideoUI.this.finish();
    }

    @Override
    protected void onCreate() {
        // 全屏显示，隐藏系统状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The full-screen flag is set before the base class continues creation.
        super.onCreate();
    }

    @Override
    protected void setControlBasis() {

    }

    @Override
    protected void prepareData() {
        // This is null if the starter left out the extra, and it is passed to the controller as
        // is.
        videoPath = getIntent().getStringExtra(VIDEO_PATH);
        media_controller.setVideoViewAndData(vv_play, videoPath);
        setTranslucentStatus(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The controller starts after the activity's own onStart, and in onStop it stops after
        // super.onStop.
        media_controller.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        media_controller.onStop();
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        // Returning null offers no view as a loading target for this screen.
        return null;
    }

    public static void toActivity(Context context, String videoPath) {
        Intent starter = new Intent(context, PlayVideoUI.class);
        starter.putExtra(VIDEO_PATH, videoPath);
        context.startActivity(starter);
    }
}
