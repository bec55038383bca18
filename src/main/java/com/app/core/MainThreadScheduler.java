/*
 * Implements WorkManager's RunnableScheduler by posting runnables with a delay to an async Handler
 * on the main looper; cancel removes pending posts of that same runnable.
 */
package com.app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * A scheduler that posts runnables on the main thread.
 */
public class MainThreadScheduler implements androidx.work.RunnableScheduler {
    private final Handler mainHandler;

    public MainThreadScheduler() {
        mainHandler = androidx.core.os.HandlerCompat.createAsync(Looper.getMainLooper());
    }

    @Override
    public void cancel(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    @Override
    public void scheduleWithDelay(long delayMillis, Runnable runnable) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
