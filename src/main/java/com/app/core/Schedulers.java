package com.app.core;

import io.reactivex.internal.schedulers.ExecutorScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Shared scheduler instances. Each default comes from a Callable passed through SchedulerHooks
 * when this class loads.
 */
public final class Schedulers {
    static final SchedulerBase computationScheduler = SchedulerHooks.initComputationScheduler(new ComputationCallable());
    static final SchedulerBase ioScheduler = SchedulerHooks.initIoScheduler(new IoCallable());
    static final SchedulerBase newThreadScheduler = SchedulerHooks.initNewThreadScheduler(new NewThreadCallable());
    static final SchedulerBase singleScheduler = SchedulerHooks.initSingleScheduler(new SingleCallable());
    /**
     * The trampoline instance is taken directly, without an init hook.
     */
    static final SchedulerBase trampolineScheduler = TrampolineScheduler.instance();

    /**
     * Each holder class creates its scheduler only when the matching Callable is first called.
     */
    static final class NewThreadHolder {
        static final SchedulerBase scheduler = new NewThreadScheduler();
    }

    static final class NewThreadCallable implements Callable<SchedulerBase> {
        NewThreadCallable() {
        }

        @Override
        public SchedulerBase call() throws Exception {
            return NewThreadHolder.scheduler;
        }
    }

    static final class SingleHolder {
        static final SchedulerBase scheduler = new SingleScheduler();
    }

    static final class SingleCallable implements Callable<SchedulerBase> {
        SingleCallable() {
        }

        @Override
        public SchedulerBase call() throws Exception {
            return SingleHolder.scheduler;
        }
    }

    static final class IoHolder {
        static final SchedulerBase scheduler = new io.reactivex.internal.schedulers.oO0o0o0();
    }

    static final class IoCallable implements Callable<SchedulerBase> {
        IoCallable() {
        }

        @Override
        public SchedulerBase call() throws Exception {
            return IoHolder.scheduler;
        }
    }

    static final class ComputationHolder {
        static final SchedulerBase scheduler = new ComputationScheduler();
    }

    static final class ComputationCallable implements Callable<SchedulerBase> {
        ComputationCallable() {
        }

        @Override
        public SchedulerBase call() throws Exception {
            return ComputationHolder.scheduler;
        }
    }

    public static SchedulerBase fromExecutor(Executor executor) {
        // Builds a new ExecutorScheduler on every call; nothing is cached.
        return new ExecutorScheduler(executor);
    }

    public static SchedulerBase computation() {
        // Goes through SchedulerHooks on every call, so an installed hook can replace the returned
        // scheduler.
        return SchedulerHooks.onComputationScheduler(computationScheduler);
    }

    public static SchedulerBase io() {
        return SchedulerHooks.onIoScheduler(ioScheduler);
    }
}
