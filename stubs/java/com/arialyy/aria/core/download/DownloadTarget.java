// Stand-in for Aria's DownloadTarget (com.arialyy.aria.core.download): one URL to fetch into one file.
package com.arialyy.aria.core.download;

import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadTarget {
    private final DownloadReceiver mReceiver;
    private final String mUrl;
    private String mPath;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    DownloadTarget(DownloadReceiver receiver, String url) {
        mReceiver = receiver;
        mUrl = url;
    }

    /**
     * @param path the full path of the file to write
     */
    public DownloadTarget setDownloadPath(String path) {
        mPath = path;
        return this;
    }

    public DownloadTarget addHeader(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public void start() {
        DownloadTask.start(mReceiver, mUrl, mPath, mHeaders);
    }

    public void pause() {
        DownloadTask.pause(mUrl);
    }
}
