/*
 * Runs downloads for DownLoadBean records on three pool threads. Each state change is stored
 * through DataBaseUtil and posted to the observer registered for the bean's id on the main thread.
 * download() switches a bean between queued and paused, and each start registers a new DownTask in
 * mTasks under the bean id. A task sends a Range request that resumes from the length of the .tmp
 * file, streams the body into that file, then renames it to bean.getPath(). Cancelling sets a
 * volatile flag and also cancels the HTTP call and the future.
 */
package com.elsanix.honourfamily.utils.downutils.executors;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.elsanix.honourfamily.utils.downutils.bean.DownLoadBean;
import com.elsanix.honourfamily.utils.downutils.uitl.DataBaseUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * table_down 的下载管理：最多同时下载 3 个，其余排队。
 * downloadState：-1 未下载，0 排队，1 连接中，2 下载中，3 暂停，4 完成，5 失败。
 * 回调在主线程，按 bean.id 找注册的观察者。
 */
public class DownLoadManager {
    private static DownLoadManager sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * With three threads, any further submitted tasks wait in the executor's queue, and their
     * beans stay in state 0 meanwhile.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Both maps are guarded by the manager's lock; the runnable in notifyObserver reads mObservers
     * under that same lock on the main thread.
     */
    private final Map<String, DownLoadObserver> mObservers = new HashMap<>();
    private final Map<String, DownTask> mTasks = new HashMap<>();

    public static synchronized DownLoadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownLoadManager();
        }
        return sInstance;
    }

    /**
     * A later observer for the same id replaces the earlier one.
     */
    public synchronized void registerObserver(String id, DownLoadObserver observer) {
        mObservers.put(id, observer);
    }

    /**
     * Starts (states -1, 3, 5) or pauses (states 0, 1, 2) the bean; other states are left alone.
     */
    public synchronized void download(DownLoadBean bean) {
        int state = bean.downloadState;
        if (state == -1 || state == 3 || state == 5) {
            // The first start inserts the row; later restarts after a pause or failure only update
            // it.
            if (DataBaseUtil.getDownLoadById(bean.id) == null) {
                DataBaseUtil.insertDown(bean);
            }
            bean.downloadState = 0;
            DataBaseUtil.UpdateDownLoadById(bean);
            // The event is only posted here, so observers receive it after this method has
            // returned and released the lock.
            notifyObserver(bean, 0);
            DownTask task = new DownTask(bean);
            // The task is registered before it is submitted, so a pause that arrives at once can
            // find and cancel it.
            mTasks.put(bean.id, task);
            task.future = mExecutor.submit(task);
        } else if (state == 0 || state == 1 || state == 2) {
            // stop cancels the future without interrupting; a running thread ends at its next
            // cancelled check, or when its cancelled call throws an IOException, which is not
            // reported because the flag is set.
            stop(bean);
            bean.downloadState = 3;
            DataBaseUtil.UpdateDownLoadById(bean);
            notifyObserver(bean, 3);
        }
    }

    /**
     * Stops the bean and drops its unfinished file and its observer. The caller removes its rows
     * and the finished file.
     */
    public synchronized void DeleteDownTask(DownLoadBean bean) {
        stop(bean);
        // Only the .tmp file is removed here; a file that already exists at bean.getPath() stays.
        new File(tempPath(bean)).delete();
        // Events that are still posted for this bean later find no observer and are dropped.
        mObservers.remove(bean.id);
    }

    private void stop(DownLoadBean bean) {
        // The task is removed before it is cancelled, so its own finishTask call later finds a
        // different entry, or none, and leaves it alone.
        DownTask task = mTasks.remove(bean.id);
        if (task != null) {
            task.cancel();
        }
    }

    private synchronized void finishTask(DownTask task) {
        // The identity check matters because a paused task's thread can end after a new task for
        // the same id was registered; removing by id alone would drop the new task.
        if (mTasks.get(task.bean.id) == task) {
            mTasks.remove(task.bean.id);
        }
    }

    /**
     * Unfinished data goes beside the final file, which only appears when the download is complete.
     */
    private static String tempPath(DownLoadBean bean) {
        // For example, a getPath() of "/x/a.mp4" gives "/x/a.mp4.tmp".
        return bean.getPath() + ".tmp";
    }

    /**
     * 0 prepare, 2 start, 3 stop, 4 finish, 5 error, any other value progress.
     */
    private void notifyObserver(final DownLoadBean bean, final int event) {
        // The bean posted is the same object that the worker keeps updating, so observers read its
        // fields as they are at delivery, not as they were when posted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DownLoadObserver observer;
                synchronized (DownLoadManager.this) {
                    observer = mObservers.get(bean.id);
                }
                if (observer == null) {
                    return;
                }
                // Progress is posted as event 1, so it reaches the default branch.
                switch (event) {
                    case 0:
                        observer.onPrepare(bean);
                        break;
                    case 2:
                        observer.onStart(bean);
                        break;
                    case 3:
                        observer.onStop(bean);
                        break;
                    case 4:
                        observer.onFinish(bean);
                        break;
                    case 5:
                        observer.onError(bean);
                        break;
                    default:
                        observer.onProgress(bean);
                        break;
                }
            }
        });
    }

    private class DownTask implements Runnable {
        final DownLoadBean bean;
        /**
         * volatile lets the read loop on the worker see a cancel set from another thread without
         * taking any lock.
         */
        volatile boolean cancelled;
        Future<?> future;
        private Call call;

        DownTask(DownLoadBean bean) {
            this.bean = bean;
        }

        /**
         * Setting the flag and cancelling the call under the task's lock pairs with the lock run()
         * holds while creating the call: either run sees the flag and never starts the call, or
         * the call already exists and is cancelled here. future.cancel(false) keeps a queued task
         * from starting but does not interrupt one that is running.
         */
        void cancel() {
            synchronized (this) {
                cancelled = true;
                if (call != null) {
                    call.cancel();
                }
            }
            if (future != null) {
                future.cancel(false);
            }
        }

        @Override
        public void run() {
            File temp = new File(tempPath(bean));
            Response response = null;
            RandomAccessFile raf = null;
            try {
                // Resume from what the unfinished file already holds.
                long done = temp.exists() ? temp.length() : 0;
                // For example, 1000 bytes already on disk give "Range: bytes=1000-"; with no file
                // the request is "bytes=0-", which asks for the whole file.
                Request request = new Request.Builder().url(bean.url).header("Range", "bytes=" + done + "-").build();
                synchronized (this) {
                    if (cancelled) {
                        return;
                    }
                    // State 1 is kept in memory only: it is neither stored nor posted.
                    bean.downloadState = 1;
                    call = mClient.newCall(request);
                }
                // execute blocks on this thread; if another thread cancels the call, execute
                // throws an IOException, which the catch below ignores because cancelled is set.
                response = call.execute();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // A plain 200 means the server ignored the Range header and sends the whole file,
                // so writing starts again at offset 0.
                if (response.code() != 206) {
                    done = 0;
                }
                long length = response.body().contentLength();
                bean.currentSize = done;
                // contentLength is -1 when the size is unknown, and fileSize then stays 0 until
                // completion. For example, done 1000 with a 4000-byte body gives fileSize 5000.
                bean.fileSize = length < 0 ? 0 : done + length;
                // download() pauses, stores state 3 and posts it under this same lock, so the
                // check either sees that pause or runs wholly before it, and a later state 2 never
                // overwrites a stored 3.
                synchronized (DownLoadManager.this) {
                    if (cancelled) {
                        return;
                    }
                    bean.downloadState = 2;
                    DataBaseUtil.UpdateDownLoadById(bean);
                    notifyObserver(bean, 2);
                }
                temp.getParentFile().mkdirs();
                raf = new RandomAccessFile(temp, "rw");
                // After a 200 reply, done is 0, so the existing bytes are overwritten from the
                // start.
                raf.seek(done);
                InputStream in = response.body().byteStream();
                byte[] buffer = new byte[8192];
                long lastTime = 0;
                int read;
                // Checking the flag before each read stops a paused download within one 8192-byte
                // buffer.
                while (!cancelled && (read = in.read(buffer)) != -1) {
                    raf.write(buffer, 0, read);
                    bean.currentSize += read;
                    long now = SystemClock.uptimeMillis();
                    // The first chunk always posts progress; after that, at most once every 500
                    // ms.
                    if (lastTime == 0 || now - lastTime >= 500) {
                        lastTime = now;
                        notifyObserver(bean, 1);
                    }
                }
                // On a pause the .tmp file keeps its bytes for the next Range resume; no state is
                // written here because download() has already stored 3.
                if (cancelled) {
                    return;
                }
                // Trims bytes left over past what was written: an old 5000-byte .tmp overwritten
                // after a 200 reply with a 3000-byte body ends at 3000.
                raf.setLength(bean.currentSize);
                raf.close();
                raf = null;
                if (bean.fileSize == 0) {
                    bean.fileSize = bean.currentSize;
                }
                File file = new File(bean.getPath());
                // Clears any earlier file at the target path before the rename.
                file.delete();
                if (!temp.renameTo(file)) {
                    throw new IOException("rename failed: " + file);
                }
                bean.downloadState = 4;
                DataBaseUtil.UpdateDownLoadById(bean);
                notifyObserver(bean, 4);
            } catch (IOException | IllegalArgumentException e) {
                if (!cancelled) {
                    bean.downloadState = 5;
                    DataBaseUtil.UpdateDownLoadById(bean);
                    notifyObserver(bean, 5);
                }
            } finally {
                try {
                    if (raf != null) {
                        raf.close();
                    }
                } catch (IOException ignored) {
                }
                if (response != null) {
                    response.close();
                }
                // Runs on every exit path, including the early returns taken on cancel.
                finishTask(this);
            }
        }
    }
}
