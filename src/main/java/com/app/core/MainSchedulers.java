/*
 * Supplies an RxJava Scheduler that runs work on Android's main looper. The nested holder class is
 * first loaded, and the scheduler created, only when its field is read. The scheduler goes through
 * SchedulerHooks.initScheduler once, and the result is passed to
 * SchedulerHooks.computationScheduler on every getMainScheduler call.
 */
package com.app.core;

import io.reactivex.Scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class MainSchedulers
{
    private static final Scheduler mainScheduler = SchedulerHooks.initScheduler(new Callable<Scheduler>() {
        @Override
        public Scheduler call() throws Exception {
            return MainSchedulerHolder.scheduler;
        }
    });


    public static Scheduler getMainScheduler()
    {
        return SchedulerHooks.computationScheduler(mainScheduler);
    }

    // Lazily holds the scheduler bound to the main looper.
    private static final class MainSchedulerHolder {
        /**
         * The false argument leaves asynchronous messages off, so posted work follows normal
         * message ordering.
         */
        static final Scheduler scheduler = io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper(), false);
    }

}
