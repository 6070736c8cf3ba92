/*
 * Plays a family-group MP4 or MP3 attachment, using the copy in the group's download directory
 * when it exists and otherwise streaming the remote URL, and offers a background download through
 * Aria. prepareData reads the extras that toActivity packs, then setVideoData or setAudioData
 * picks the source and decides whether the download button shows. Pending downloads are kept as
 * database records through WatchHistoryDBUtils: any existing record blocks a new download, and the
 * record is deleted when the scheduler listener reports completion, after which the presenter is
 * notified. EventBus is registered in prepareData and unregistered in onDestroy so the screen can
 * close when the group chat is left.
 */
package com.elsanix.honourfamily.ui.family;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyDownLoadBean;
import com.elsanix.honourfamily.presenter.family.FamilyVideoPlayP;
import com.elsanix.honourfamily.ui.base.BasePLVideoViewUI;
import com.elsanix.honourfamily.utils.DownloadFilePathUtils;
import com.elsanix.honourfamily.utils.IconUtils;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.WatchHistoryDBUtils;
import com.elsanix.honourfamily.utils.eventbus.FamilyGroupLeaveChatEvent;
import com.elsanix.honourfamily.utils.familyDownload.MySchedulerListener;
import com.elsanix.honourfamily.utils.mediacontroller.VideoMediaController;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.attr.HeightAttr;
import com.zhy.autolayout.attr.WidthAttr;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频播放
 * 判断本地是否有缓存，如果有缓存 将缓存的路径交给PLVideoView 播放
 */
@ContentView(R.layout.ui_family_video_paly)
public class FamilyVideoPlayUI extends BasePLVideoViewUI implements View.OnClickListener,FamilyVideoPlayP.FamilyVideoPlayView, MySchedulerListener.DownloadProgressListener{


    @ViewInject(R.id.media_controller)
    VideoMediaController mMediaController;
    @ViewInject(R.id.fl_video_detail_full_screen)
    FrameLayout fl_video_detail_full_screen;
    @ViewInject(R.id.fl_video_detail_player)
    FrameLayout fl_video_detail_player;
    @ViewInject(R.id.rl_title)
    RelativeLayout rlTitle;
    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.tv_title)
    TextView tvTitle;
    @ViewInject(R.id.bt_download)
    Button btDownload;


    private String gid;
    private String imId;
    private String uid;
    private String videoPath;
    /**
     * Pending download records for this user and group, refilled from the database by setVideoData
     * and decisionWhetherDownloading; both methods clear it first, so it never mixes results from
     * two queries.
     */
    List<FamilyDownLoadBean> downloadDocument = new ArrayList<>();
    private FamilyVideoPlayP familyVideoPlayP;
    private String playType ;
    public static final String PLAY_TYPE = "play_type";
    public static final String PLAY_DATA = "play_data";
    private FamilyDownLoadBean familyDownLoadBean;
    /**
     * Target path of the download started by downloadFile; reset to empty when the attachment name
     * would resolve outside the group directory.
     */
    String filepath="";
    private MySchedulerListener mySchedulerListener;
    /**
     * True when the first pending record has this attachment's id. When true, progress and
     * completion events are handled whatever their tag; when false, only events tagged
     * "video_play" are handled.
     */
    private boolean isDownload = false;
    @Override
    protected PLVideoView getPLVideoView() {
        return (PLVideoView) findViewById(R.id.pl_video_view);
    }

    @Override
    protected IMediaController getCustomMediaController() {
        return mMediaController;
    }

    @Override
    protected View getVideoLoadingView() {
        return findViewById(R.id.pb_video_detail_loading_view);
    }

    @Override
    protected View getVideoCoverView() {
        return null;
    }

    @Override
    protected void prepareData() {
        // Registered before any other setup so onLevaeChat can receive leave events; onDestroy
        // does the matching unregister.
        EventBus.getDefault().register(this);
        familyVideoPlayP = new FamilyVideoPlayP(this);
        playType = getIntent().getStringExtra(PLAY_TYPE);
        // Later parsed with Integer.valueOf, so this preference must hold a numeric string or
        // setVideoData and the download paths throw NumberFormatException; gid has the same
        // requirement.
        uid = SPUtils.getString(this,"c");
        gid = getIntent().getStringExtra("gid");
        imId=getIntent().getStringExtra("imId");
        // toActivity always attaches a bundle, so getExtras() is non-null when the screen is
        // started through it.
        familyDownLoadBean = (FamilyDownLoadBean) getIntent().getExtras().getSerializable(PLAY_DATA);

        // Only "MP4" and "MP3" are handled; any other play type leaves the player without a source
        // and the title unset.
        if ("MP4".equals(playType)) {
            fl_video_detail_full_screen.setVisibility(View.VISIBLE);
            fl_video_detail_full_screen.setOnClickListener(this);
            setVideoData(familyDownLoadBean);
            tvTitle.setText("MP4");
        } else  if ("MP3".equals(playType)) {
            // Audio hides the full-screen toggle, so orientation can only be switched by click for
            // video.
            fl_video_detail_full_screen.setVisibility(View.GONE);
            setAudioData(familyDownLoadBean);
            tvTitle.setText("MP3");
        }
        ivBack.setOnClickListener(this);
    }

    private void setAudioData(FamilyDownLoadBean familyDownLoadBean) {
        // A local file means the audio plays from disk with no download button. Unlike
        // setVideoData, no pending-record check is made here.
        String audioPath = getDownloadFilePath(familyDownLoadBean.getAtta_name());
        if (DownloadFilePathUtils.getInstance().fileIsExists(audioPath)) {
            btDownload.setVisibility(View.GONE);
            mMediaController.setIsPlayAD(false);
            setVideoUrl(audioPath);
        } else {
            btDownload.setVisibility(View.VISIBLE);
            mMediaController.setIsPlayAD(false);
            btDownload.setOnClickListener(this);
            String picUrl = IconUtils.getPicUrl(getBaseContext(), familyDownLoadBean.getUrl());
            setVideoUrl(picUrl);
        }
    }

    private void setVideoData(FamilyDownLoadBean familyDownLoadBean) {

        if (!downloadDocument.isEmpty()){ downloadDocument.clear(); }
        // Reloaded on every call so the branch choice below reflects the current database, not a
        // stale list.
        List<FamilyDownLoadBean> downloadDocuments = WatchHistoryDBUtils.getDownloadDocument(Integer.valueOf(uid), Integer.valueOf(gid));
        if(downloadDocuments!=null&&!downloadDocuments.isEmpty()){ downloadDocument.addAll(downloadDocuments);}
         videoPath = getDownloadFilePath(familyDownLoadBean.getAtta_name());
        // Three cases: file present and nothing pending plays the local file; file present but a
        // download still recorded streams the remote URL instead, since the record has not been
        // cleared by downloadComplete; file absent streams remotely and offers the download.
        if (DownloadFilePathUtils.getInstance().fileIsExists(videoPath)&&downloadDocument.isEmpty()) {
            btDownload.setVisibility(View.GONE);
            mMediaController.setIsPlayAD(false);
            setVideoUrl(videoPath);
        } else if(DownloadFilePathUtils.getInstance().fileIsExists(videoPath)&&!downloadDocument.isEmpty()){
            // Example: the pending record has id 42 and this attachment has id 42, so isDownload
            // becomes true and progress events update this button.
            if(downloadDocument.get(0).getId() == familyDownLoadBean.getId()){
                isDownload = true;
            }else {
                isDownload = false;
            }
            btDownload.setVisibility(View.VISIBLE);
            btDownload.setOnClickListener(this);
            mMediaController.setIsPlayAD(false);
            String picUrl = IconUtils.getPicUrl(getBaseContext(), familyDownLoadBean.getUrl());
            setVideoUrl(picUrl);
        }else if(!DownloadFilePathUtils.getInstance().fileIsExists(videoPath)){
            isDownload = false;
            btDownload.setVisibility(View.VISIBLE);
            btDownload.setOnClickListener(this);
            mMediaController.setIsPlayAD(false);
            String picUrl = IconUtils.getPicUrl(getBaseContext(), familyDownLoadBean.getUrl());
            setVideoUrl(picUrl);
        }
    }

    @Override
    protected void onDestroy() {
        isDownload = false;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns "" instead of a path when the name escapes the directory. Example: dir "/d/family"
     * and name "a.mp4" give "/d/family/a.mp4", while "../x.mp4" gives "". cacheDownloadMes treats
     * "" as a failed download.
     */
    public String getDownloadFilePath(String url){
        String videoPath="";
        String dir = DownloadFilePathUtils.getInstance().initDirs("family",gid,this);
        if (isInsideDir(dir, url)) {
            videoPath = dir + "/"+url;
        }
        return videoPath;
    }

    /**
     * Both paths are canonicalized, resolving ".." and symbolic links, before a prefix check. The
     * trailing separator stops "/d/a" from matching "/d/ab/x". A name of "" or "." resolves to the
     * base itself and is rejected. Null input or an IOException also returns false.
     */
    private boolean isInsideDir(String dir, String name) {
        if (dir == null || name == null) {
            return false;
        }
        try {
            File base = new File(dir);
            String basePath = base.getCanonicalPath();
            String targetPath = new File(base, name).getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        ToastUtils.showToast("播放完成");
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Branches on the requested orientation set by onClick or back, not on newConfig.
        // Landscape hides the title bar and system bars and sizes the player 1334 by 778; portrait
        // restores them at 778 by 440, values passed to AutoLayout attributes.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ) {
            setTranslucentStatus(true);
            rlTitle.setVisibility(View.GONE);
            hideSystemNavigationBar(true);
            setVideoPlayerLayoutParams(1334, 778);
            mMediaController.setIsFullScreen(true);
        } else {
            rlTitle.setVisibility(View.VISIBLE);
            hideSystemNavigationBar(false);
            setVideoPlayerLayoutParams(778, 440);
            mMediaController.setIsFullScreen(false);
        }
    }

    private void setVidePlayerLayoutParams(int width,int height) {
        AutoLinearLayout.LayoutParams layoutParams = (AutoLinearLayout.LayoutParams) fl_video_detail_player.getLayoutParams();
        layoutParams.getAutoLayoutInfo().addAttr(com.zhy.autolayout.attr.HeightAttr.generate(height, 2));
        layoutParams.getAutoLayoutInfo().addAttr(com.zhy.autolayout.attr.WidthAttr.generate(width, 1));
        fl_video_detail_player.setLayoutParams(layoutParams);
    }

    /**
     * On API 19 and above, flags are set both when hiding and when showing. Passing false makes
     * the system bars visible again.
     */
    private void hideSystemNavigationBar(boolean isHide) {
        // Below API 12 nothing is changed. On 12 through 18 only the navigation bar flag is
        // available.
        if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(isHide ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_VISIBLE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View v = getWindow().getDecorView();
            int uiOptions = isHide
                    ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    : View.SYSTEM_UI_FLAG_VISIBLE;
            v.setSystemUiVisibility(uiOptions);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLevaeChat(FamilyGroupLeaveChatEvent<String> familyGroupLeaveChatEvent){
        // Closes only for a leave-chat event whose data equals this screen's imId; with a null
        // imId the screen never closes this way.
        if(imId!=null&&familyGroupLeaveChatEvent.getEventType() == FamilyGroupLeaveChatEvent.FAMILY_GROUP_LEAVE_CHAT&&imId.equals(familyGroupLeaveChatEvent.getData())){
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Playback is paused, but the new intent's extras are not read, so the current item is not
        // replaced.
        getPLVideoView().pause();
    }

    @Override
    protected void back() {
        // In landscape the first back press returns to portrait instead of leaving; a second press
        // in portrait finishes.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ){
            rlTitle.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            finish();
        }
    }

    /**
     * Replaces the player container's width and height attributes, then setLayoutParams requests a
     * new layout with them.
     */
    private void setVideoPlayerLayoutParams(int width, int height) {
        AutoLinearLayout.LayoutParams layoutParams = (AutoLinearLayout.LayoutParams) fl_video_detail_player.getLayoutParams();
        layoutParams.getAutoLayoutInfo().addAttr(HeightAttr.generate(height,2));
        layoutParams.getAutoLayoutInfo().addAttr(WidthAttr.generate(width,1));
        fl_video_detail_player.setLayoutParams(layoutParams);
    }

    /* 其他界面跳转此界面*/
    public static void toActivity(Context context, String gid, FamilyDownLoadBean familyDownLoadBean,String playType,String imId){
        Intent intent = buildIntent(context, FamilyVideoPlayUI.class,false,1);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PLAY_DATA,familyDownLoadBean);
        intent.putExtras(bundle);
        intent.putExtra(PLAY_TYPE,playType);
        intent.putExtra("gid",gid);
        intent.putExtra("imId",imId);
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_video_detail_full_screen:
                // Toggles between the two orientations based on the last requested value; the
                // layout change is applied in onConfigurationChanged.
                if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }else{
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.bt_download://后台下载
            cacheDownloadMes();
            break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        // The tag "video_play" is the downloadType that downloadComplete and downloadRunning
        // compare against; a new listener is created and registered with Aria on each resume.
        mySchedulerListener = new MySchedulerListener("video_play");
        Aria.download(this).addSchedulerListener(mySchedulerListener);
        mySchedulerListener.setDownloadProgressListener(this);
        super.onResume();

    }

    private void cacheDownloadMes() {
       // Downloads run one at a time: any stored record, for this or another attachment in the
       // group, blocks a new one.
       List<FamilyDownLoadBean>  familyDownLoadBeen =  decisionWhetherDownloading();//判断当前是否有下载任务 必须挨个下载

        if(familyDownLoadBeen != null&&!familyDownLoadBeen.isEmpty()){
            ToastUtils.showToast("请等待当前下载任务完成");
        }else if(getDownloadFilePath(familyDownLoadBean.getAtta_name()).isEmpty()){
            ToastUtils.showToast("下载失败");
        }else{
            // The record is saved before the transfer starts, so a second tap sees it through
            // decisionWhetherDownloading and is refused. The user id here comes from
            // MyApplication, not the uid preference.
            WatchHistoryDBUtils.saveDownloadDocument(Integer.parseInt(MyApplication.getInstance().getC()),familyDownLoadBean.getId(), familyDownLoadBean.getAtta_name(), familyDownLoadBean.getUrl(),familyDownLoadBean.getType(), Integer.parseInt(gid));
            downloadFile(familyDownLoadBean);
        }
    }

    /**
     * Returns the shared field itself, refilled, so the caller and setVideoData see the same list.
     */
    private List<FamilyDownLoadBean> decisionWhetherDownloading() {
        List<FamilyDownLoadBean>  downloadDocumentL =  WatchHistoryDBUtils.getDownloadDocument(Integer.valueOf(uid),Integer.valueOf(gid));
        if(!downloadDocument.isEmpty()){ downloadDocument.clear(); }
        if(downloadDocumentL!=null){ downloadDocument.addAll(downloadDocumentL);}
        return downloadDocument;
    }

    private void downloadFile(FamilyDownLoadBean familyDownLoadBean)  {
        String atta_name = familyDownLoadBean.getAtta_name();
        String  url = familyDownLoadBean.getUrl();
        url= IconUtils.getPicUrl(this,url);
        if(filepath.length()>0){ filepath="";}
        filepath = DownloadFilePathUtils.getInstance().initDirs("family",gid,this);
        // Repeats the directory check on the exact path that Aria will write to, and returns
        // without downloading if it fails.
        if (!isInsideDir(filepath, atta_name)) {
            filepath = "";
            return;
        }
        filepath=filepath + "/"+atta_name;
        // Accept-Encoding identity asks the server not to compress the body, so the bytes written
        // match the stored file.
        Aria.download(this)
                .load(url)
                .setDownloadPath(filepath)
                .addHeader("Accept-Encoding","identity")
                .start();
    }

    @Override
    public void downloadGroupFileMes(String result) {
        // Presenter callback after the server is told of the download; the button goes away
        // because the file is now local.
        ToastUtils.showToast("下载完成");
        btDownload.setVisibility(View.GONE);
    }

    @Override
    public void downloadComplete(String downloadType) {
        // Both accepted cases do the same thing: delete the stored download record for this user
        // and group, then report this attachment's name, type and id to the presenter with the
        // fixed value "2".
        if ("video_play".equals(downloadType)&&!isDownload){
            WatchHistoryDBUtils.deleteDownloadDocument(Integer.valueOf(uid),Integer.valueOf(gid));
            familyVideoPlayP.downloadGroupFileMes(gid,"2",familyDownLoadBean.getAtta_name(),String.valueOf(familyDownLoadBean.getType()),String.valueOf(familyDownLoadBean.getId()));
        }else if (isDownload){
            WatchHistoryDBUtils.deleteDownloadDocument(Integer.valueOf(uid),Integer.valueOf(gid));
            familyVideoPlayP.downloadGroupFileMes(gid,"2",familyDownLoadBean.getAtta_name(),String.valueOf(familyDownLoadBean.getType()),String.valueOf(familyDownLoadBean.getId()));
        }
    }
    @Override
    public void downloadRunning(int su, String downloadType) {
        // Shows the percent reported by the listener as button text, such as "37%", under the same
        // tag and isDownload rule as downloadComplete.
        if ("video_play".equals(downloadType)&&!isDownload){
            btDownload.setText(String.valueOf(su)+"%");
        }else if (isDownload){
            btDownload.setText(String.valueOf(su) + "%");
        }
    }
}
