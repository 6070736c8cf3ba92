/*
 * Started and bound service that uploads one group file at a time through GroupUploadDocumentP and
 * serves as its view. UploadFileManager calls uploadFile, which records the current uid, groupId
 * and fileId, stores groupId in SPUtils, maps the file type to a code and asks the presenter to
 * upload. The presenter reports back through getProgre, which posts a
 * FamilyGroupUploadProgressEvent. It also calls uploadSuccess, which deletes the finished record
 * from WatchHistoryDBUtils, reloads pending items for the same user and group, starts the first
 * one and posts a string event. onDestroy clears the ids and the stored groupId.
 */
package com.elsanix.honourfamily.utils.familyDownload;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.elsanix.honourfamily.presenter.family.GroupUploadDocumentP;
import com.elsanix.honourfamily.utils.SPUtils;
import com.elsanix.honourfamily.utils.ToastUtils;
import com.elsanix.honourfamily.utils.WatchHistoryDBUtils;
import com.elsanix.honourfamily.utils.eventbus.ConstantEvent;
import com.elsanix.honourfamily.utils.eventbus.FamilyGroupUploadProgressEvent;
import com.elsanix.honourfamily.utils.fileContent.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description：上传文件服务
 */
public class FamilyFileUploadService extends Service implements GroupUploadDocumentP.GroupUploadDocumentView {

    /**
     * uid, groupId and fileId name the upload in progress. When all three are non-empty,
     * uploadFile ignores a repeat request for that same file.
     */
    private String uid = "";
    private String groupId = "";
    private GroupUploadDocumentP groupUploadDocumentP;
    public static final String GROUP_FILE_UPLOAD = "group_file_upload";
    public static final String UPLOAD_FILE = "upload_file";
    public static final String TAG = "FamilyFileUploadService";
    /**
     * Pending uploads read from WatchHistoryDBUtils. The list is rebuilt from scratch after each
     * success rather than updated in place.
     */
    private List<FileItem> uploadDocument = new ArrayList<>();
    /**
     * Name of the file last passed to uploadFile, reused by getProgre for every progress event.
     */
    private String fileName;
    private String filePath;
    private String fileId = "";

    // =====================绑定类型============================
    @Override
    public IBinder onBind(Intent arg0) {
        // Each bind returns a new MyBinder, but getService on any of them returns this same
        // service object.
        System.out.println("onBind");
        return new MyBinder();
    }


    // =====================服务创建============================
    @Override
    public void onCreate() {
        System.out.println("create");
        super.onCreate();
        // uid and groupId are still empty at this point, so on creation the two-argument query
        // runs with empty strings.
        if (WatchHistoryDBUtils.getUploadDocument() != null)
            uploadDocument.addAll(WatchHistoryDBUtils.getUploadDocument(uid, groupId));
        // The presenter is built with this service as its view, so its progress and success
        // callbacks arrive on the methods below.
        groupUploadDocumentP = new GroupUploadDocumentP(this);

    }


    // =====================服务销毁============================
    @Override
    public void onDestroy() {
        System.out.println("onDestroy");
        // UploadFileManager.destroy also calls this directly. Resetting the ids lets a later
        // uploadFile start any item without it being taken for the current one.
        fileId = "";
        uid = "";
        groupId = "";
        super.onDestroy();
        // Clears the groupId that uploadFile stored, so readers of UPLOAD_FILE see no active
        // group.
        SPUtils.put(getApplicationContext(), UPLOAD_FILE, "");


    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        System.out.println("start");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the default Service result. No intent extras are read, because work starts only
        // through uploadFile.
        System.out.println("onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }


    // =====================服务绑定响应============================
    public class MyBinder extends Binder {
        /**
         * 获取当前服务对象
         *
         * @return 服务对象
         */
        public FamilyFileUploadService getService() {
            // Returns the outer service, so UploadFileManager can call uploadFile on it directly
            // within the same process.
            return FamilyFileUploadService.this;
        }
    }


    @Override
    public boolean onUnbind(Intent intent) {
        System.out.println("onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void uploadSuccess(String fileId) {
        ToastUtils.showToast("上传成功");
        // This must run before the reload. uploadFile returns early for an item whose ids match
        // the current fields, so a finished record left at the head of the list would stop the
        // chain.
        WatchHistoryDBUtils.deleteUploadDocument(fileId,uid,groupId);
        // Reloads pending items for the same user and group and starts only the head. That
        // upload's own success repeats this step until the list comes back empty.
        if (!uploadDocument.isEmpty()) uploadDocument.clear();
        if (WatchHistoryDBUtils.getUploadDocument() != null) {
            uploadDocument.addAll(WatchHistoryDBUtils.getUploadDocument(uid, groupId));
            if (!uploadDocument.isEmpty()) {
                uploadFile(uploadDocument.get(0));
            }
        }

        // Posted after the next upload, if any, has been started; subscribers receive the bare
        // string.
        EventBus.getDefault().post(ConstantEvent.FAMYLY_GROUP_UPLOAD_FILE);
    }

    /**
     * This and the following view callbacks do nothing. Only getProgre and uploadSuccess are acted
     * on, so these calls produce no event or toast.
     */
    @Override
    public void showNetworErrorView() {

    }

    @Override
    public void showLoadingView(String msg) {

    }

    @Override
    public void showLoadingProgressDialog(String msg) {

    }

    @Override
    public void hideLoadingProgressDialog() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void showLoadingErrorView(String msg) {

    }

    @Override
    public void showEmptyView(String msg) {

    }

    @Override
    public void getProgre(String progre, String fileType, String fileId) {
        // fileId and fileType come from the presenter, while fileName and filePath are the fields
        // set in uploadFile for the most recently started file.
        FileItem fileItem = new FileItem(fileId, fileType, progre, uid, groupId, fileName, filePath);
        EventBus.getDefault().post(new FamilyGroupUploadProgressEvent<>().setData(fileItem).setEventType(FamilyGroupUploadProgressEvent.FAMILY_GROUP_UPLOAD_PEOGRESS));
    }

    public void uploadFile(FileItem fileItem) {
        // This check applies only while a current upload is recorded. Example: with current ids
        // u1, g1, f1, a request for f1 in g1 by u1 returns here. A request for f2 clears the
        // fields and starts f2.
        if (!TextUtils.isEmpty(fileId) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(groupId)) {
            if (fileItem.getmFileId().equals(fileId) && fileItem.getUid().equals(uid) && fileItem.getGid().equals(groupId)) {
                Log.d(TAG, "当前任务正在上传");
                //这里不做操作，当前文件正在上传
                return;
            } else {
                fileId = "";
                uid = "";
                groupId = "";
                Log.d(TAG, "下一个任务上传");
            }
        }
        uid = fileItem.getUid();
        groupId = fileItem.getGid();
        fileName = fileItem.getmFileName();
        String fileType = fileItem.getType();
         filePath = fileItem.getmFilePath();
         fileId = fileItem.getmFileId();

        File file = new File(filePath);
        // Stored before the upload starts; onDestroy resets it to an empty string.
        SPUtils.put(getApplicationContext(), UPLOAD_FILE, groupId);
        // Type codes sent to the presenter are txt 1, img 2, video 3 and audio 4. Any other type
        // starts no upload.
        if ("txt".equals(fileType)) {

            groupUploadDocumentP.uploadFiles(uid, groupId, "1", fileName, "1", file, fileId);
        } else if ("video".equals(fileType)) {

            groupUploadDocumentP.uploadFiles(uid, groupId, "1", fileName, "3", file, fileId);
        } else if ("audio".equals(fileType)) {

            groupUploadDocumentP.uploadFiles(uid, groupId, "1", fileName, "4", file, fileId);
        } else if ("img".equals(fileType)) {

            groupUploadDocumentP.uploadFiles(uid, groupId, "1", fileName, "2", file, fileId);
        }
    }

}
