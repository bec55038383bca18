/*
 * Schedules Rx work on a fixed pool of single-thread executors, which it hands out in round-robin
 * order. The pool size is the processor count, optionally lowered by the rx2.computation-threads
 * property; thread priority comes from rx2.computation-priority, clamped to the valid range. The
 * constructor swaps the shut-down empty pool for a live one with a compare-and-set. createWorker
 * wraps the next executor in a ComputationWorker that tracks its tasks, so one dispose cancels
 * them all, while the direct schedule methods submit straight to an executor. A pool of size zero
 * hands out an already shut-down shared executor.
 */
package com.app.core;

import io.reactivex.disposables.Disposable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.disposables.ListCompositeDisposable;
import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Scheduler that hands out workers from a fixed set of executors in round-robin order.
 */
public final class ComputationScheduler extends AbstractScheduler {
    static final int computationThreads;

    static {
        // Example: with 8 processors, a property of 4 gives 4 threads, while a property of 0, a
        // negative value or 12 gives 8.
        computationThreads = resolveParallelism(Runtime.getRuntime().availableProcessors(),
                Integer.getInteger("rx2.computation-threads", 0));
    }

    // returned by pools without threads; it is shut down right away
    static final ComputationExecutor sharedExecutor;
    static final RxThreadFactory sharedThreadFactory;
    static final WorkerPool emptyPools;

    static {
        sharedExecutor = new ComputationExecutor(new RxThreadFactory("RxComputationShutdown"));
        sharedExecutor.shutdown();

        // Clamps the property into MIN_PRIORITY..MAX_PRIORITY, so 15 becomes 10 and 0 becomes 1.
        final int priority = Math.max(
                Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Integer.getInteger("rx2.computation-priority", Thread.NORM_PRIORITY)));

        sharedThreadFactory = new RxThreadFactory("RxComputationThreadPool", priority, true);

        // This zero-size pool is shut down at once and serves as the sentinel that start()
        // replaces; while it is installed, every request receives sharedExecutor.
        emptyPools = new WorkerPool(0, sharedThreadFactory);
        emptyPools.shutdown();
    }

    final ThreadFactory threadFactory;
    final AtomicReference<WorkerPool> pools;

    public ComputationScheduler() {
        this(sharedThreadFactory);
    }

    public ComputationScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
        this.pools = new AtomicReference<WorkerPool>(emptyPools);
        start();
    }

    /**
     * Returns the requested count only when it lies between 1 and parallelism; any other value
     * falls back to parallelism.
     */
    static int resolveParallelism(int parallelism, int requestedThreads) {
        if (requestedThreads <= 0 || requestedThreads > parallelism) {
            return parallelism;
        }

        return requestedThreads;
    }

    public void start() {
        WorkerPool update = new WorkerPool(computationThreads, threadFactory);
        // The new pool is installed only if the sentinel is still in place; otherwise a pool
        // already exists, and the new one is shut down so its threads do not linger.
        if (!pools.compareAndSet(emptyPools, update)) {
            update.shutdown();
        }
    }

    @Override
    public Worker createWorker() {
        // The worker stays bound to this one executor for its whole life, so all the tasks it
        // schedules share that executor's thread.
        return new ComputationWorker(pools.get().nextWorker());
    }

    @Override
    public Disposable scheduleDelayed(Runnable action, long delayTime, TimeUnit unit) {
        // These direct paths skip worker tracking, so the returned disposable is the only handle
        // for cancelling the task.
        ComputationExecutor ComputationExecutor = pools.get().nextWorker();

        return ComputationExecutor.scheduleDirect(action, delayTime, unit);

    }

    @Override
    public Disposable schedulePeriodically(Runnable action, long initialDelay, long period, TimeUnit unit) {
        ComputationExecutor ComputationExecutor = pools.get().nextWorker();

        return ComputationExecutor.schedulePeriodicallyDirect(action, initialDelay, period, unit);
    }

    static final class ComputationWorker extends Worker {
        private final ComputationExecutor executor;
        private final ListCompositeDisposable immediateTasks;
        private final CompositeDisposable delayedTasks;
        private final ListCompositeDisposable allTasks;

        /**
         * Volatile, so that a dispose on one thread is seen by schedule calls on other threads.
         */
        volatile boolean disposed;

        ComputationWorker(ComputationExecutor pool) {
            this.executor = pool;
            this.immediateTasks = new ListCompositeDisposable();
            this.delayedTasks = new CompositeDisposable();
            this.allTasks = new ListCompositeDisposable();

            // Both task containers are nested in allTasks, so a single dispose cancels immediate
            // and delayed tasks alike.
            this.allTasks.add(immediateTasks);
            this.allTasks.add(delayedTasks);
        }

        @Override
        public void dispose() {
            if (!disposed) {
                disposed = true;
                allTasks.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public Disposable schedule(Runnable action) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            // scheduleActual registers the task in immediateTasks, which ties its cancellation to
            // this worker's dispose.
            return executor.scheduleActual(action, 0, TimeUnit.MILLISECONDS, immediateTasks);
        }

        @Override
        public Disposable scheduleDelayed(Runnable action, long delayTime, TimeUnit unit) {
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }
            return executor.scheduleActual(action, delayTime, unit, delayedTasks);
        }
    }

    static final class WorkerPool {
        final int size;
        final ComputationExecutor[] workers;
        /**
         * Round-robin counter, advanced on every nextWorker call.
         */
        long n;

        WorkerPool(int maxThreads, ThreadFactory threadFactory) {
            this.size = maxThreads;
            this.workers = new ComputationExecutor[maxThreads];

            for (int i = 0; i < maxThreads; i++) {
                workers[i] = new ComputationExecutor(threadFactory);
            }
        }

        /**
         * Example with size 4: successive calls return workers 0, 1, 2, 3 and then 0 again, as n
         * counts 0, 1, 2, 3, 4.
         */
        public ComputationExecutor nextWorker() {
            int c = size;
            if (c == 0) {
                return sharedExecutor;
            }
            // simple round robin
            return workers[(int)(n++ % c)];
        }

        public void shutdown() {
            for (ComputationExecutor w : workers) {
                w.shutdown();
            }
        }
    }

    /**
     * Extends NewThreadWorker, which runs its tasks on one scheduled executor thread created by
     * the given factory.
     */
    static final class ComputationExecutor extends io.reactivex.internal.schedulers.NewThreadWorker {
        ComputationExecutor(ThreadFactory threadFactory) {
            super(threadFactory);
        }
    }
}
