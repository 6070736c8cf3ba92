/*
 * Process-wide singleton wrapping a fixed thread pool sized to the CPU core count plus one.
 */
package com.elsanix.honourfamily.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局线程池
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager sInstance = new ThreadPoolManager();

    /**
     * On 8 cores this is 9 threads; further tasks wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return sInstance;
    }

    /**
     * 在线程池中执行
     */
    public void executeRunnable(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
