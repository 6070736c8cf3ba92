/*
 * Downloads files over HTTP with OkHttp, one DownloadTask per url on a cached thread pool.
 * startDownload registers a task in mTasks; the task asks ThreadDAOImpl how many bytes were
 * written earlier, requests the rest with a Range header, writes from that offset, and saves its
 * progress every half second. pauseDownload and destroy mark tasks paused and cancel their calls,
 * and a task removes itself from mTasks however it ends. Progress, finish and failure callbacks
 * are posted to the main thread through mHandler.
 */
package com.elsanix.honourfamily.utils.dowloadfile.dowload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.elsanix.honourfamily.utils.DownloadFilePathUtils;
import com.elsanix.honourfamily.utils.dowloadfile.db.ThreadDAOImpl;
import com.elsanix.honourfamily.views.download.ThreadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 视频下载：每个 url 一个任务，暂停后按 ThreadDAOImpl 记下的字节数断点续传，回调在主线程
 */
public class DownloadManager {
    private static DownloadManager sInstance;

    private final Context mContext;
    private final ThreadDAOImpl mThreadDAO;
    private final OkHttpClient mClient = new OkHttpClient();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Running tasks by url.
     */
    private final Map<String, DownloadTask> mTasks = new HashMap<>();

    private DownloadManager(Context context) {
        mContext = context;
        mThreadDAO = new ThreadDAOImpl(context);
    }

    public static synchronized DownloadManager instance(Context context) {
        if (sInstance == null) {
            // The application context is kept so the singleton does not hold an Activity.
            sInstance = new DownloadManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Starts downloading url into dir/fileName (dir null: the user's video download folder). If
     * url is already running, only its callback is replaced.
     */
    public synchronized void startDownload(String fileId, String url, String dir, String fileName, OnDownload onDownload) {
        DownloadTask task = mTasks.get(url);
        if (task != null) {
            // onDownload is volatile, so the running task's later posts use the new callback.
            task.onDownload = onDownload;
            return;
        }
        if (dir == null) {
            dir = DownloadFilePathUtils.getInstance().initDirs(null, "video", mContext);
        }
        task = new DownloadTask(fileId, url, new File(dir, fileName), onDownload);
        // Registered before it is submitted, so a pause right after this call finds the task.
        mTasks.put(url, task);
        mExecutor.execute(task);
    }

    /**
     * Stops url and keeps what has been written, so the next start resumes. No callback follows.
     */
    public synchronized void pauseDownload(String url) {
        // Removing first lets a following startDownload create a new task while the old one winds
        // down.
        DownloadTask task = mTasks.remove(url);
        if (task != null) {
            task.pause();
        }
    }

    /**
     * Pauses every download; the next instance() starts afresh.
     */
    public void destroy() {
        synchronized (this) {
            for (DownloadTask task : mTasks.values()) {
                task.pause();
            }
            mTasks.clear();
            mExecutor.shutdown();
        }
        // The class lock is taken only after the instance lock is released, so no thread holds
        // both at once.
        synchronized (DownloadManager.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    private synchronized void removeTask(DownloadTask task) {
        // A paused task that ends late must not remove a newer task started for the same url, so
        // only an exact match is removed.
        if (mTasks.get(task.url) == task) {
            mTasks.remove(task.url);
        }
    }

    private class DownloadTask implements Runnable {
        final String fileId;
        final String url;
        final File file;
        volatile OnDownload onDownload;
        /**
         * Set from the caller's thread and read by the download loop, hence volatile.
         */
        volatile boolean paused;
        private Call call;

        DownloadTask(String fileId, String url, File file, OnDownload onDownload) {
            this.fileId = fileId;
            this.url = url;
            this.file = file;
            this.onDownload = onDownload;
        }

        void pause() {
            // Shares the lock with call creation in run, so either run sees paused before creating
            // a call, or the call already exists and is cancelled here.
            synchronized (this) {
                paused = true;
                if (call != null) {
                    call.cancel();
                }
            }
        }

        @Override
        public void run() {
            // One thread (id 0) per url; its record holds the bytes already written.
            List<ThreadInfo> threads = mThreadDAO.queryThreads(url);
            int finished = 0;
            // Saved progress counts only if the file is at least that long; otherwise the download
            // restarts from 0. Example: 3000 bytes saved and a 3000-byte file send Range
            // bytes=3000-.
            if (!threads.isEmpty() && file.exists() && file.length() >= threads.get(0).getFinished()) {
                finished = threads.get(0).getFinished();
            }
            Response response = null;
            RandomAccessFile raf = null;
            try {
                Request request = new Request.Builder().url(url).header("Range", "bytes=" + finished + "-").build();
                synchronized (this) {
                    if (paused) {
                        return;
                    }
                    call = mClient.newCall(request);
                }
                // A call cancelled by pause makes execute or a later read throw IOException, which
                // the catch handles without a failure callback.
                response = call.execute();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                // Any other success code means the server ignored Range and sent the whole file,
                // which is then written from offset 0.
                if (response.code() != 206) {
                    // The server sent the whole file.
                    finished = 0;
                }
                long length = response.body().contentLength();
                // With 3000 bytes resumed and 7000 more announced, total is 10000; an unknown
                // length gives -1.
                final int total = length < 0 ? -1 : (int) (finished + length);
                // The single row uses thread id 0 and records 0 to total as its range.
                if (threads.isEmpty()) {
                    mThreadDAO.insertThread(new ThreadInfo(0, url, 0, total, finished));
                } else {
                    mThreadDAO.updateThread(url, 0, finished);
                }
                raf = new RandomAccessFile(file, "rw");
                raf.seek(finished);
                InputStream in = response.body().byteStream();
                byte[] buffer = new byte[8192];
                long lastTime = 0;
                int read;
                // paused is checked before each read, so a pause stops writing after at most one
                // more buffer.
                while (!paused && (read = in.read(buffer)) != -1) {
                    raf.write(buffer, 0, read);
                    finished += read;
                    long now = SystemClock.uptimeMillis();
                    // lastTime 0 makes the first chunk report at once; after that the database and
                    // the UI are updated at most every 500 ms.
                    if (lastTime == 0 || now - lastTime >= 500) {
                        lastTime = now;
                        mThreadDAO.updateThread(url, 0, finished);
                        postProgress(finished, total);
                    }
                }
                if (paused) {
                    // The exact byte count is saved so the next start resumes from here; no
                    // callback is posted on pause.
                    mThreadDAO.updateThread(url, 0, finished);
                    return;
                }
                // Cuts off leftover bytes when an older, longer file was overwritten from offset
                // 0.
                raf.setLength(finished);
                // Deleting the record makes the next download of this url start from 0.
                mThreadDAO.deleteThread(url);
                postProgress(finished, finished);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onDownload != null) {
                            onDownload.onDownloadFinished(fileId, file);
                        }
                    }
                });
            } catch (IOException | IllegalArgumentException e) {
                // Failures and cancelled pauses alike save the bytes written so far; the failure
                // callback is posted only when not paused.
                mThreadDAO.updateThread(url, 0, finished);
                if (!paused) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onDownload != null) {
                                onDownload.onDownloadFiled(url);
                            }
                        }
                    });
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
                // Runs on every exit, including the early return when paused before the request.
                removeTask(this);
            }
        }

        /**
         * total -1 (length unknown) reports 0 % and the bytes so far as the size.
         */
        private void postProgress(int finished, int total) {
            // 100L keeps the multiplication in long: 2500 of 10000 bytes gives 250000 / 10000 = 25
            // %.
            final int percent = total > 0 ? (int) (finished * 100L / total) : 0;
            final int fileSize = total > 0 ? total : finished;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onDownload != null) {
                        onDownload.onDownloading(url, percent, fileSize);
                    }
                }
            });
        }
    }
}
