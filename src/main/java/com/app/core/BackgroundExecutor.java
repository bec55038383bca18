package com.app.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work off the main thread on one shared pool. Tasks queue up when every thread is busy;
 * idle threads end after 30 s. Tasks that touch views post back to the main Looper themselves.
 */
public final class BackgroundExecutor {
    private static final int THREADS =
            Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));

    private static final ThreadPoolExecutor POOL = createPool();

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    private static ThreadPoolExecutor createPool() {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "background-" + count.incrementAndGet());
                // Daemon threads never keep the process (or a test JVM) alive.
                thread.setDaemon(true);
                return thread;
            }
        };
        ThreadPoolExecutor pool = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory);
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
}
