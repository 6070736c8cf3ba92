/*
 * Lists the files queued for upload to a group and drives their upload one at a time, always from
 * the head of the queue. The queue is read from WatchHistoryDBUtils for the current user and
 * group. initData mirrors the queue into RecyclerView rows, each handled by a binder for its file
 * kind, and hands the head file to UploadFileManager. Progress events update row 0. A
 * "family_group_upload_file" string event removes the head, then either reloads the queue and
 * starts the next file, or shows the empty view. When the page closes after at least one success,
 * it reposts that string so other subscribers can refresh. A leave-chat event for this imId closes
 * the page.
 */
package com.elsanix.honourfamily.ui.family;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.elsanix.honourfamily.MyApplication;
import com.elsanix.honourfamily.R;
import com.elsanix.honourfamily.beans.family.FamilyLibraryTypeBean;
import com.elsanix.honourfamily.ui.base.BaseUI;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.WatchHistoryDBUtils;
import com.elsanix.honourfamily.utils.eventbus.FamilyGroupLeaveChatEvent;
import com.elsanix.honourfamily.utils.eventbus.FamilyGroupUploadProgressEvent;
import com.elsanix.honourfamily.utils.familyDownload.FamilyFileUploadService;
import com.elsanix.honourfamily.utils.familyDownload.UploadFileManager;
import com.elsanix.honourfamily.utils.fileContent.FileItem;
import com.elsanix.honourfamily.views.mutiltype.family.GroupDocumentItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.family.GroupImageItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.family.GroupMP3ItemViewBinder;
import com.elsanix.honourfamily.views.mutiltype.family.GroupMP4ItemViewBinder;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 家族守护 群组 上传文件
 */
@ContentView(R.layout.ui_family_group_upload)
public class FamilyUploadFileUI extends BaseUI  implements View.OnClickListener,DialogInterface.OnClickListener {


    @ViewInject(R.id.iv_back)
    ImageView ivBack;

    @ViewInject(R.id.rv_family_group_upload)
    RecyclerView rvFamilyGroupUpload;
    /**
     * Upload queue; index 0 is always the file being uploaded, and it is refilled from the store
     * after each success.
     */
    private List<FileItem>  uploadDocument   = new ArrayList<>();
    private MultiTypeAdapter mAdapter;
    /**
     * One row per queued file of a known type, in queue order, so row 0 matches the queue head; it
     * stays null if the store check in setControlBasis fails.
     */
    private Items mDatas;
    private String   uid   ;
    private String   gid   ;
    /**
     * Set after the first successful upload and read in onDestroy.
     */
    private boolean isUpload = false;
    public static final String  TXT = "txt";
    public static final String  VIDEO = "video";
    public static final String  AUDIO = "audio";
    public static final String  IMG = "img";
    private String fileType="";
    /**
     * Id from the latest progress event; upload() does not start the head again when its id equals
     * this.
     */
    private String fileIds="";
    private String   fileId   ;
    private AlertDialog mNotWifiDialog;
    private String   imId   ;


    @Override
    protected void back() {
        finish();
    }
    /**
     * Concatenates the host string resource with the path string resource given by id.
     */
    private String getUrl(int id){
        return MyApplication.getInstance().getResources().getString(R.string.service_host_address).concat(MyApplication.getInstance().getString(id));
    }

    @Override
    protected void setControlBasis() {
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        uid  = MyApplication.getInstance().getC();
        gid  = intent.getStringExtra("gid");
        imId  = intent.getStringExtra("imId");
        Log.d("TAG", uploadDocument.toString());
        // The list is set up only when the argument-less store query returns non-null; otherwise
        // mDatas and mAdapter stay null.
        if (null!= WatchHistoryDBUtils.getUploadDocument()) {
            rvFamilyGroupUpload.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            // Only entries for this user and this group are loaded.
            uploadDocument.addAll(WatchHistoryDBUtils.getUploadDocument(uid,gid));
            mAdapter = new MultiTypeAdapter();
            mAdapter.register(FamilyLibraryTypeBean.GroupDocument.class, new GroupDocumentItemViewBinder());
            mAdapter.register(FamilyLibraryTypeBean.GroupMp4.class, new GroupMP4ItemViewBinder());
            mAdapter.register(FamilyLibraryTypeBean.GroupMp3.class, new GroupMP3ItemViewBinder());
            mAdapter.register(FamilyLibraryTypeBean.GroupImage.class, new GroupImageItemViewBinder());
            mDatas = new Items();
            mAdapter.setItems(mDatas);
            initData(uploadDocument);
        }

        ivBack.setOnClickListener(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  onLevaeChat(FamilyGroupLeaveChatEvent<String> event){
        if (null!=imId&&FamilyGroupLeaveChatEvent.FAMILY_GROUP_LEAVE_CHAT== event.getEventType() && imId.equals(event.getData())) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (isUpload){
            // Unregistering happens first, so this instance does not receive its own post; other
            // subscribers learn the group's files changed.
            EventBus.getDefault().post("family_group_upload_file");
        }
        super.onDestroy();
    }
    /**
     * Works on the queue head only, maps its type to a numeric code (txt 1, img 2, video 3, audio
     * 4), and passes it to FamilyFileUploadService. Nothing starts if a progress event already
     * reported this id.
     */
    private void upload (List<FileItem>  uploadData){
        // Resets the code so an unmatched type sends "" rather than the previous file's code.
        if (!fileType.isEmpty()){
            fileType="";
        }
        final String  fileName   = uploadData.get(0).getmFileName();
        String path   = uploadData.get(0).getmFilePath();
        final String  type   = uploadData.get(0).getType();
        fileId = uploadData.get(0).getmFileId();
        if (!fileIds.equals(fileId)){
            File file   = new File(path);
            if (TXT.equals(type)){
                fileType = "1";
            }else   if (VIDEO.equals(type)){
                fileType = "3";
            }else   if (AUDIO.equals(type)){
                fileType = "4";
            }  else   if (IMG.equals(type)){
                fileType = "2";
            }
            //启动 service
            Intent thisService = new Intent(this, FamilyFileUploadService.class);
            thisService.setAction("group_file_upload");
            thisService.putExtra("c",uid);
            thisService.putExtra("groupId",gid);
            thisService.putExtra("type", "1");
            thisService.putExtra("name",fileName);
            thisService.putExtra("fileType",fileType);
            thisService.putExtra("filePath",path);
            thisService.putExtra("fileId",fileId);
            startService(thisService);


        }
    }



    /**
     * Builds the dialog once and reuses it; this activity handles both of its buttons.
     */
    private void showNotWifiDialog() {
        if (mNotWifiDialog == null) {
            mNotWifiDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您当前是非wifi网络,确定要上传文件?")
                    .setNegativeButton("取消", this)
                    .setPositiveButton("上传", this)
                    .create();
        }
        mNotWifiDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button stores true under "is_not_wifi_play" and uploads the queue head; the
        // other button just dismisses the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            SPUtils.put(this, "is_not_wifi_play", true);
            upload(uploadDocument);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Rebuilds the rows from the list: each known type becomes the matching bean, with its last
     * two arguments "0", and other types get no row. With the queue [img, txt], the rows are
     * GroupImage then GroupDocument, and the img upload starts. An empty list clears the rows and
     * starts nothing.
     */
    private void    initData (List<FileItem>  uploadFile){
        if (!mDatas.isEmpty()){
            mDatas.clear();
        }
        if (!uploadFile.isEmpty()){
            for (int i = 0; i < uploadFile.size(); i++) {
                if (TXT.equals(uploadFile.get(i).getType())){
                    mDatas.add(new    FamilyLibraryTypeBean.GroupDocument(uploadFile.get(i).getmFileId(),uploadFile.get(i).getType(),uploadFile.get(i).getmFileName(),uploadFile.get(i).getmFilePath(),uploadFile.get(i).getmFileTime(),uploadFile.get(i).getmFileSize(),"0", "0") );
                }else    if (AUDIO.equals(uploadFile.get(i).getType())){
                    mDatas.add(new    FamilyLibraryTypeBean.GroupMp3(uploadFile.get(i).getmFileId(),uploadFile.get(i).getType(),uploadFile.get(i).getmFileName(),uploadFile.get(i).getmFilePath(),uploadFile.get(i).getmFileTime(),uploadFile.get(i).getmFileSize(),"0", "0") );
                }else     if (VIDEO.equals(uploadFile.get(i).getType())){
                    mDatas.add(new    FamilyLibraryTypeBean.GroupMp4(uploadFile.get(i).getmFileId(),uploadFile.get(i).getType(),uploadFile.get(i).getmFileName(),uploadFile.get(i).getmFilePath(),uploadFile.get(i).getmFileTime(),uploadFile.get(i).getmFileSize(),"0", "0") );
                }else        if (IMG.equals(uploadFile.get(i).getType())){
                    mDatas.add(new    FamilyLibraryTypeBean.GroupImage(uploadFile.get(i).getmFileId(),uploadFile.get(i).getType(),uploadFile.get(i).getmFileName(),uploadFile.get(i).getmFilePath(),uploadFile.get(i).getmFileTime(),uploadFile.get(i).getmFileSize(),"0", "0") );
                }
            }
            mAdapter.setItems(mDatas);
            rvFamilyGroupUpload.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            //开始上传
            UploadFileManager.instance(getApplicationContext()).startUpload(uploadFile.get(0));
        }




    }

    @Override
    protected void prepareData() {
        // Shows the empty view when nothing was loaded for this user and group.
        if (uploadDocument.isEmpty()){
            showEmptyView("无上传文件");
        }
    }

    @Override
    protected void netWork() {

    }

    @Override
    protected View getLoadingTargetView() {
        // Loading and empty views are shown over the file list.
        return rvFamilyGroupUpload;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    public static void toActivity(Context context, String  gid,String  imId) {
        Intent intent = new Intent(context, FamilyUploadFileUI.class);
        intent.putExtra("gid", gid);
        intent.putExtra("imId", imId);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  uploadSuccess(String event){
        // Every String posted on EventBus reaches this method; only this value is acted on.
        if ( "family_group_upload_file".equals(event)) {
            //上传成功
            Log.d("TAG", "上传成功");
            isUpload = true;
            if (!uploadDocument.isEmpty()){
                // Removes the finished head so the next file becomes index 0.
                uploadDocument.remove(0);
            }
            if (uploadDocument.isEmpty()){
                if (mDatas != null) {
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                }
                if (uploadDocument.isEmpty()){
                    showEmptyView("无上传文件");
                }
            }else                 if (!uploadDocument.isEmpty()){

                // Reloads from the store instead of trusting the local remainder; initData then
                // shows the rows again and starts the new head.
                uploadDocument.clear();
                uploadDocument.addAll(WatchHistoryDBUtils.getUploadDocument(uid,gid));
                initData(uploadDocument);
            }


        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  getProgre(FamilyGroupUploadProgressEvent<FileItem> event){
        if (FamilyGroupUploadProgressEvent.FAMILY_GROUP_UPLOAD_PEOGRESS== event.getEventType()) {

            Log.d("TAG", "上传中");
            if (!fileIds.isEmpty()){
                    fileIds = "";
            }
            FileItem fileItem = event.getData();
            // Records the id so upload() will not start this file a second time.
            fileIds = fileItem.getmFileId();
            String type = fileItem.getType();
            String  progre =fileItem.getProgress();
            // Skipped when the list is empty, or when the id, user or group differs from the head.
            // Otherwise row 0 is updated.
            if (uploadDocument.isEmpty()||(!uploadDocument.get(0).getmFileId().equals(fileIds) || !uploadDocument.get(0).getUid().equals(fileItem.getUid())||!gid.equals(fileItem.getGid()))) {

            }else   {
                // fileId here is the id last passed to upload(), not the event's id.
                Log.d("TAG", "   progre    :" +progre+"  fileId   :"+fileId);
                // Type codes match those set in upload(): "1" document, "3" video, "4" audio, "2"
                // image. Each cast assumes row 0 is the bean class for that code, which holds
                // while rows mirror the queue order.
                if ("1".equals(type)){
                    FamilyLibraryTypeBean.GroupDocument txt = (FamilyLibraryTypeBean.GroupDocument)mDatas.get(0);
                    txt.setProgress(String.valueOf(progre));
                    mAdapter.notifyItemChanged(0);
                }else  if ("3".equals(type)){
                    FamilyLibraryTypeBean.GroupMp4 mp4 = (FamilyLibraryTypeBean.GroupMp4)mDatas.get(0);
                    mp4.setProgress(String.valueOf(progre));
                    mAdapter.notifyItemChanged(0);
                } else   if("4".equals(type)){
                    FamilyLibraryTypeBean.GroupMp3 mp3 = (FamilyLibraryTypeBean.GroupMp3)mDatas.get(0);
                    mp3.setProgress(String.valueOf(progre));
                    mAdapter.notifyItemChanged(0);
                }else        if ("2".equals(type)){
                    FamilyLibraryTypeBean.GroupImage img = (FamilyLibraryTypeBean.GroupImage)mDatas.get(0);
                    img.setProgress(String.valueOf(progre));
                    mAdapter.notifyItemChanged(0);
                }
            }
        }
    }
}
