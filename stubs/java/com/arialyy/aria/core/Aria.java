// Stand-in for Aria's Aria (com.arialyy.aria.core): the entry point, one download receiver per host object.
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

import java.util.Map;
import java.util.WeakHashMap;

public class Aria {
    private static final Map<Object, DownloadReceiver> RECEIVERS = new WeakHashMap<>();

    /**
     * @param obj the host (an Activity); its listener gets the events of the downloads it starts
     */
    public static synchronized DownloadReceiver download(Object obj) {
        DownloadReceiver receiver = RECEIVERS.get(obj);
        if (receiver == null) {
            receiver = new DownloadReceiver();
            RECEIVERS.put(obj, receiver);
        }
        return receiver;
    }
}
