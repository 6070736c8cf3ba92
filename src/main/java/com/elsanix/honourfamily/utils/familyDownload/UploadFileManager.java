/*
 * Process-wide manager that hands single file uploads to FamilyFileUploadService. startUpload
 * keeps only the newest FileItem. If no service is connected yet, it starts and binds the service,
 * and once the connection arrives a Handler message uploads that item; otherwise it calls the
 * service at once. destroy unbinds and stops the service, cancels tagged OkHttp requests, clears
 * the service state and drops the shared instance.
 */
package com.elsanix.honourfamily.utils.familyDownload;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.lidroid.mutils.utils.Log;
import com.zhy.http.okhttp.OkHttpUtils;
import com.elsanix.honourfamily.utils.fileContent.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：上传文件管理器
 */

public class UploadFileManager {
    /**
     * Message code sent once the service connection is established; handleMessage acts only on
     * this value.
     */
    private static final int MSG_BIND_SUC = 0x01;
    private Context mContext;
    private Handler mHandler;
    private FamilyFileUploadService mService;
    private ServiceConnection mServiceConn;

    private static UploadFileManager mManager;
    /**
     * Holds at most one item: startUpload clears it before adding, and both upload paths read
     * index 0.
     */
    private List<FileItem> fileItems = new ArrayList<>();

    public UploadFileManager(Context context) {
        // Only the application context is kept, so the shared instance does not hold on to the
        // Activity or other context passed in.
        mContext = context.getApplicationContext();
        init();
    }


    private void init() {
        // The no-argument Handler binds to the Looper of the thread that builds the manager. The
        // first instance call must therefore come from a thread that has a Looper.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_BIND_SUC) {
                    try {
                        Log.d("TAG", "开始下载");
                        // Runs after binding. The catch logs any failure, such as an empty list,
                        // instead of letting it escape the handler.
                        mService.uploadFile(fileItems.get(0));
                    } catch (Exception e) {
                        Log.e("UploadFileManager", e.toString());
                    }
                }
                super.handleMessage(msg);
            }
        };

    }

    /**
     * Only the first caller's context is used; later calls return the existing manager and ignore
     * their argument.
     */
    public static synchronized UploadFileManager instance(Context context) {
        if (mManager == null) {
            synchronized (UploadFileManager.class) {
                if (mManager == null) {
                    mManager = new UploadFileManager(context);
                }
            }
        }
        return mManager;
    }


    public void startUpload(FileItem fileItem) {
        // Only the latest item survives. Example: two calls made before the first binding
        // completes leave only the second item, and that item is uploaded when the handler runs.
        if (!fileItems.isEmpty()) fileItems.clear();
        fileItems.add(fileItem);
        //当服务没有启动的时候
        if (mService == null) {
            // Binding is asynchronous, so the upload waits for onServiceConnected and the handler
            // message.
            bindService();
        } else {
            //当服务启动时
            mService.uploadFile(fileItems.get(0));
        }
    }


    private void bindService() {
        initServiceConn();
        Intent intent = new Intent(mContext, FamilyFileUploadService.class);
        // Starting the service as well as binding it keeps it alive after unbindService, until
        // stopService is called.
        mContext.startService(intent);
        mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    private void initServiceConn() {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast holds because the service runs in this process and returns MyBinder
                // from onBind.
                mService = ((FamilyFileUploadService.MyBinder) service).getService();
                if (mService != null) {
                    Log.d("TAG", "绑定成功");

                    // The upload is posted to the handler instead of being run inside the
                    // connection callback.
                    mHandler.sendEmptyMessage(MSG_BIND_SUC);
                }
            }

            // Does nothing, so mService keeps its last value after a disconnection.
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
    }

    /**
     * 停止上传服务并释放管理器
     */

    public void destroy() {
        // If the service never connected, this does nothing and the shared instance stays in
        // place.
        if (mService != null) {
            Intent intent = new Intent(mContext, FamilyFileUploadService.class);
            mContext.unbindService(mServiceConn);
            mContext.stopService(intent);
            //取消请求队列
            OkHttpUtils.getInstance().cancelTag("123");
            // Called directly in addition to stopService, so the service's ids and the stored
            // UPLOAD_FILE value are cleared at once.
            mService.onDestroy();
            mService = null;
            // Dropping the shared instance makes the next instance call create a new manager with
            // a new handler and connection.
            mManager = null;
        }
    }


}
