// Stand-in for Aria's DownloadReceiver (com.arialyy.aria.core.download): a host's listener and its download targets.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.scheduler.ISchedulerListener;

public class DownloadReceiver {
    volatile ISchedulerListener listener;

    /**
     * Replaces the host's listener; adding again is harmless.
     */
    public DownloadReceiver addSchedulerListener(ISchedulerListener listener) {
        this.listener = listener;
        return this;
    }

    public void removeSchedulerListener() {
        listener = null;
    }

    /**
     * @param url the file's URL, or (to pause) the URL or path of a started download
     */
    public DownloadTarget load(String url) {
        return new DownloadTarget(this, url);
    }
}
