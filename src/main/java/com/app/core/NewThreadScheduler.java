/*
 * RxJava scheduler whose createWorker returns a new NewThreadWorker built from one thread factory.
 * The default factory names its threads RxNewThreadScheduler and reads the thread priority from
 * the rx2.newthread-priority system property, clamped to 1..10 and defaulting to 5. For example, a
 * value of 15 becomes 10.
 */
package com.app.core;

import io.reactivex.internal.schedulers.NewThreadWorker;
import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends io.reactivex.Scheduler {

    private final static RxThreadFactory DEFAULT_THREAD_FACTORY;

    static {
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger("rx2.newthread-priority", Thread.NORM_PRIORITY).intValue()));
        DEFAULT_THREAD_FACTORY = new RxThreadFactory("RxNewThreadScheduler", priority);
    }

    final ThreadFactory threadFactory;

    public NewThreadScheduler() {
        this(DEFAULT_THREAD_FACTORY);
    }

    @Override
    public io.reactivex.Scheduler.Worker createWorker() {
        return new NewThreadWorker(threadFactory);
    }

    public NewThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }
}
