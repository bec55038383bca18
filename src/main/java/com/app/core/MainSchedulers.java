package com.app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class MainSchedulers
{
    /**
     * The Callable first touches MainSchedulerHolder only when SchedulerHooks calls it, so the
     * Handler is built then.
     */
    private static final SchedulerBase mainScheduler = SchedulerHooks.initScheduler(new Callable<SchedulerBase>() {
        @Override
        public SchedulerBase call() throws Exception {
            return MainSchedulerHolder.scheduler;
        }
    });


    public static SchedulerBase getMainScheduler()
    {
        return SchedulerHooks.computationScheduler(mainScheduler);
    }

    // Lazily holds the scheduler bound to the main looper.
    private static final class MainSchedulerHolder {
        /**
         * The main looper always exists in an app process, so this works from any thread.
         */
        static final SchedulerBase scheduler = new LooperScheduler(new Handler(Looper.getMainLooper()), false);
    }

}
