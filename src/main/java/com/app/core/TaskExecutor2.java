/*
 * Provides a lazily created singleton TaskExecutor that forwards disk-IO work, main-thread posting
 * and main-thread checks to a delegate. The delegate starts as androidx's DefaultTaskExecutor. Two
 * static Executor adapters route execute() through the singleton, so they reach whichever delegate
 * it holds when each task is submitted.
 */
package com.app.core;

import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import java.util.concurrent.Executor;

public class TaskExecutor2 extends TaskExecutor {

    private TaskExecutor defaultTaskExecutor;

    private TaskExecutor delegate;

    private static volatile TaskExecutor2 instance;


    private TaskExecutor2() {
        // Both fields start as the same DefaultTaskExecutor; every override forwards to delegate.
        defaultTaskExecutor = new DefaultTaskExecutor();
        delegate = defaultTaskExecutor;
    }

    private static final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            getInstance().postToMainThread(command);
        }
    };

    public static Executor getDiskIOExecutor() {
        return diskIOExecutor;
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized fast path see a fully
     * built instance.
     */
    public static TaskExecutor2 getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (TaskExecutor2.class) {
            if (instance == null) {
                instance = new TaskExecutor2();
            }
        }
        return instance;
    }

    private static final Executor diskIOExecutor = new Executor() {

        @Override
        public void execute(Runnable command) {
            getInstance().executeOnDiskIO(command);
        }

    };

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }
}
