/*
 * A lazily created singleton that wraps one cached thread pool for running background Runnables.
 */
package com.sytezo.gsyenterprisepro.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *    desc   : 后台线程池（单例）
 */
public final class ThreadPoolManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ThreadPoolManager sInstance;

    /**
     * A cached pool starts threads on demand and reuses idle ones, so tasks never wait in a queue,
     * but a burst of tasks can start many threads.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private ThreadPoolManager() {}

    public static ThreadPoolManager getInstance() {
        if (sInstance == null) {
            synchronized (ThreadPoolManager.class) {
                // The second null check inside the lock stops two threads that passed the first
                // check from each creating an instance.
                if (sInstance == null) {
                    sInstance = new ThreadPoolManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 在线程池中执行任务
     */
    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
