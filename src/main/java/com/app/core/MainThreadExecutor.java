/*
 * Offers two ways to run tasks. post queues each task on a SerialExecutor over the given
 * dispatcher, so the tasks run one after another. getExecutor's executor and postToMainThread
 * instead hand tasks to a Handler on the main looper.
 */
package com.app.core;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutor;
import java.util.concurrent.Executor;

/**
 * 简化线程切换管理
 */

public class MainThreadExecutor implements TaskRunner2 {
    /**
     * Bound to the main looper explicitly, so this object can be created on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor        mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            postToMainThread(command);
        }
    };
    private final SerialExecutor serialExecutor;

    public MainThreadExecutor(Executor dispatcher) {
        serialExecutor = new SerialExecutor(dispatcher);
    }

    @Override
    public Executor getExecutor() {
        return mainExecutor;
    }

    @Override
    public void post(Runnable runnable) {
        serialExecutor.execute(runnable);
    }

    @Override
    public SerialExecutor getScheduler() {
        return serialExecutor;
    }

    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
