/*
 * Builds RxJava schedulers through the RxJavaPlugins init hooks when the class loads, exposes
 * computation and io through the matching on-hooks, and wraps arbitrary executors. Each Callable
 * reads a field from its own holder class, so that holder's scheduler is created only when the
 * callable is actually invoked. trampolineScheduler is the shared TrampolineScheduler instance
 * rather than a new one.
 */
package com.app.core;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class Schedulers {
    /**
     * initComputationScheduler passes the callable to an installed init handler if one is set, and
     * otherwise calls it directly; either way, a null Scheduler result raises
     * NullPointerException.
     */
    static final Scheduler computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputationCallable());
    static final Scheduler ioScheduler = RxJavaPlugins.initIoScheduler(new IoCallable());
    static final Scheduler newThreadScheduler = RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());
    static final Scheduler singleScheduler = RxJavaPlugins.initSingleScheduler(new SingleCallable());
    static final Scheduler trampolineScheduler = io.reactivex.internal.schedulers.TrampolineScheduler.instance();

    static final class NewThreadHolder {
        static final Scheduler scheduler = new NewThreadScheduler();
    }

    static final class NewThreadCallable implements Callable<Scheduler> {
        NewThreadCallable() {
        }

        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.scheduler;
        }
    }

    static final class SingleHolder {
        static final Scheduler scheduler = new io.reactivex.internal.schedulers.SingleScheduler();
    }

    static final class SingleCallable implements Callable<Scheduler> {
        SingleCallable() {
        }

        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.scheduler;
        }
    }

    static final class IoHolder {
        static final Scheduler scheduler = new io.reactivex.internal.schedulers.IoScheduler();
    }

    static final class IoCallable implements Callable<Scheduler> {
        IoCallable() {
        }

        @Override
        public Scheduler call() throws Exception {
            return IoHolder.scheduler;
        }
    }

    static final class ComputationHolder {
        static final Scheduler scheduler = new io.reactivex.internal.schedulers.ComputationScheduler();
    }

    static final class ComputationCallable implements Callable<Scheduler> {
        ComputationCallable() {
        }

        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.scheduler;
        }
    }

    public static Scheduler fromExecutor(Executor executor) {
        // The false argument requests non-interruptible workers, so disposing a scheduled task
        // does not interrupt the executor thread running it.
        return new ExecutorScheduler(executor, false);
    }

    public static Scheduler computation() {
        // A handler set through RxJavaPlugins can replace the scheduler on each call; otherwise
        // the stored one is returned.
        return RxJavaPlugins.onComputationScheduler(computationScheduler);
    }

    public static Scheduler io() {
        return RxJavaPlugins.onIoScheduler(ioScheduler);
    }
}
