// Stand-in for Aria's DownloadTask (com.arialyy.aria.core.download): an HTTP GET over okhttp3 into a file, reporting to the host's listener on the main thread.
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;

import com.arialyy.aria.core.inf.ITask;
import com.arialyy.aria.core.scheduler.ISchedulerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements ITask, Runnable {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // Started tasks, running or paused.
    private static final List<DownloadTask> TASKS = new ArrayList<>();
    /**
     * No cancel event exists here, so this stub never calls onTaskCancel. Aria calls it when a
     * download is cancelled.
     */
    private static final int EVENT_PRE = 0, EVENT_TASK_PRE = 1, EVENT_RESUME = 2, EVENT_START = 3,
            EVENT_STOP = 4, EVENT_FAIL = 5, EVENT_COMPLETE = 6, EVENT_RUNNING = 7;

    private final DownloadReceiver mReceiver;
    private final String mUrl;
    private final String mPath;
    private final Map<String, String> mHeaders;
    private volatile Call mCall;
    private volatile boolean mRunning;
    private volatile boolean mPaused;
    private volatile int mPercent;

    private DownloadTask(DownloadReceiver receiver, String url, String path, Map<String, String> headers) {
        mReceiver = receiver;
        mUrl = url;
        mPath = path;
        mHeaders = new LinkedHashMap<>(headers);
    }

    static void start(DownloadReceiver receiver, String url, String path, Map<String, String> headers) {
        DownloadTask task;
        boolean resume = false;
        synchronized (TASKS) {
            task = find(url);
            if (task != null && task.mRunning) {
                return;
            }
            if (task != null) {
                TASKS.remove(task);
                resume = true;
            }
            task = new DownloadTask(receiver, url, path, headers);
            task.mRunning = true;
            TASKS.add(task);
        }
        if (resume) {
            task.post(EVENT_RESUME);
        }
        new Thread(task, "aria-download").start();
    }

    /**
     * Stops the download started for this URL or path; a later start() fetches it again from the beginning.
     */
    static void pause(String urlOrPath) {
        DownloadTask task;
        synchronized (TASKS) {
            task = find(urlOrPath);
        }
        if (task != null && task.mRunning) {
            task.mRunning = false;
            task.mPaused = true;
            Call call = task.mCall;
            if (call != null) {
                call.cancel();
            }
            task.post(EVENT_STOP);
        }
    }

    private static DownloadTask find(String urlOrPath) {
        for (DownloadTask task : TASKS) {
            if (task.mUrl.equals(urlOrPath) || urlOrPath.equals(task.mPath)) {
                return task;
            }
        }
        return null;
    }

    @Override
    public int getPercent() {
        return mPercent;
    }

    @Override
    public void run() {
        post(EVENT_PRE);
        // Written beside the target and renamed when complete, so the path exists only once whole.
        File file = new File(mPath);
        File part = new File(mPath + ".part");
        InputStream in = null;
        OutputStream out = null;
        boolean done = false;
        try {
            Request.Builder request = new Request.Builder().url(mUrl);
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            mCall = CLIENT.newCall(request.build());
            if (!mRunning) {
                return;
            }
            Response response = mCall.execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            post(EVENT_TASK_PRE);
            post(EVENT_START);
            in = body.byteStream();
            // The request carries no Range header and the part file is written from the first
            // byte. Aria instead resumes a stopped download from where it left off.
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            long read = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                read += n;
                int percent = total > 0 ? (int) (read * 100 / total) : 0;
                if (percent != mPercent) {
                    mPercent = percent;
                    post(EVENT_RUNNING);
                }
            }
            out.close();
            out = null;
            done = (!file.exists() || file.delete()) && part.renameTo(file);
            if (!done) {
                throw new IOException("cannot write " + mPath);
            }
            mPercent = 100;
            post(EVENT_COMPLETE);
        } catch (IOException | IllegalArgumentException e) {
            // A bad URL fails like a network error.
            if (mRunning) {
                post(EVENT_FAIL);
            }
        } finally {
            close(in);
            close(out);
            // A pause also ends here and deletes the partial file, which is why a restart fetches
            // everything again.
            if (!done) {
                part.delete();
            }
            mRunning = false;
            // A paused task stays listed, so that starting it again reports a resume.
            if (!mPaused) {
                synchronized (TASKS) {
                    TASKS.remove(this);
                }
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void post(final int event) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ISchedulerListener listener = mReceiver.listener;
                if (listener == null) {
                    return;
                }
                switch (event) {
                    case EVENT_PRE:
                        listener.onPre(DownloadTask.this);
                        break;
                    case EVENT_TASK_PRE:
                        listener.onTaskPre(DownloadTask.this);
                        break;
                    case EVENT_RESUME:
                        listener.onTaskResume(DownloadTask.this);
                        break;
                    case EVENT_START:
                        listener.onTaskStart(DownloadTask.this);
                        break;
                    case EVENT_STOP:
                        listener.onTaskStop(DownloadTask.this);
                        break;
                    case EVENT_FAIL:
                        listener.onTaskFail(DownloadTask.this);
                        break;
                    case EVENT_COMPLETE:
                        listener.onTaskComplete(DownloadTask.this);
                        break;
                    case EVENT_RUNNING:
                        listener.onTaskRunning(DownloadTask.this);
                        break;
                }
            }
        });
    }
}
