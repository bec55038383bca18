/*
 * Schedules Runnables on Worker instances that subclasses supply through createWorker, timing
 * everything by the wall clock. Each scheduler-level call creates a fresh worker, passes the task
 * through RxJavaPlugins.onSchedule, and wraps it in a Disposable whose disposal disposes that
 * worker. Worker builds periodic runs from repeated one-shot scheduleDelayed calls, and
 * PeriodicTask computes each next start, re-anchoring its timeline when the clock jumps past
 * driftToleranceNanos.
 */
package com.app.core;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.TimeUnit;

public abstract class AbstractScheduler {

    /**
     * Converts System.currentTimeMillis, so resolution is one millisecond: NANOSECONDS gives
     * multiples of 1,000,000 and coarser units truncate.
     */
    public long now(TimeUnit timeUnit) {
        return timeUnit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    public Disposable schedule(Runnable run) {
        return scheduleDelayed(run, 0, TimeUnit.NANOSECONDS);
    }

    /**
     * The worker is created per call and belongs to the returned ScheduledRunnable, which disposes
     * it once the task has run.
     */
    public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit timeUnit) {
        final Worker worker = createWorker();
        run = io.reactivex.plugins.RxJavaPlugins.onSchedule(run);
        ScheduledRunnable scheduledRunnable = new ScheduledRunnable(run, worker);
        worker.scheduleDelayed(scheduledRunnable, delay, timeUnit);
        return scheduledRunnable;
    }

    public Disposable schedulePeriodically(Runnable run, long delay, long period, TimeUnit timeUnit) {
        final Worker worker = createWorker();
        run = io.reactivex.plugins.RxJavaPlugins.onSchedule(run);
        CancellableRunnable cancellable = new CancellableRunnable(run, worker);
        Disposable disposable = worker.schedulePeriodically(cancellable, delay, period, timeUnit);
        // EmptyDisposable.INSTANCE means the worker did not schedule the task, so it is returned
        // as is; otherwise the caller cancels through the CancellableRunnable, which disposes the
        // whole worker.
        if (disposable == EmptyDisposable.INSTANCE) {
            return disposable;
        }
        return cancellable;
    }

    public abstract Worker createWorker();

    static final class ScheduledRunnable implements Disposable, Runnable {
        final Runnable task;

        final Worker worker;

        Thread runner;

        ScheduledRunnable(Runnable run, Worker worker) {
            this.task = run;
            this.worker = worker;
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }

        @Override
        public void dispose() {
            if (runner == Thread.currentThread() && (Object) worker instanceof io.reactivex.internal.schedulers.NewThreadWorker) {
                ((io.reactivex.internal.schedulers.NewThreadWorker) (Object) worker).shutdown();
            } else {
                worker.dispose();
            }
        }

        @Override
        public void run() {
            // Recorded before the task runs so that a dispose() call made from inside the task
            // sees its own thread.
            runner = Thread.currentThread();
            try {
                task.run();
            } finally {
                // In finally so the worker is released even when the task throws.
                dispose();
                runner = null;
            }
        }
    }

    static final class CancellableRunnable implements Disposable, Runnable {
        final Runnable task;

        final Worker worker;

        /**
         * Volatile so a dispose() on another thread stops run() on the worker thread from starting
         * the task.
         */
        volatile boolean disposed;

        CancellableRunnable(Runnable run, Worker worker) {
            this.task = run;
            this.worker = worker;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void dispose() {
            disposed = true;
            worker.dispose();
        }

        @Override
        public void run() {
            if (!disposed) {
                try {
                    task.run();
                } catch (Throwable ex) {
                    // Fatal errors propagate directly; any other failure first disposes the worker
                    // so no further periods run, then is rethrown through
                    // ExceptionHelper.wrapOrThrow.
                    io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
                    worker.dispose();
                    throw ExceptionHelper.wrapOrThrow(ex);
                }
            }
        }
    }

    public static abstract class Worker implements Disposable {

        public long now(TimeUnit timeUnit) {
            return timeUnit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        public Disposable schedule(Runnable run) {
            return scheduleDelayed(run, 0, TimeUnit.NANOSECONDS);
        }

        public abstract Disposable scheduleDelayed(Runnable run, long delay, TimeUnit timeUnit);

        public Disposable schedulePeriodically(Runnable run, long delay, long period, TimeUnit timeUnit) {
            // first will hold the handle of the initial schedule; last starts out holding first
            // and is then given each reschedule handle by PeriodicTask, so disposing the returned
            // last cancels whichever run is pending.
            final SequentialDisposable first = new SequentialDisposable();
            final SequentialDisposable last = new SequentialDisposable(first);
            Runnable decoratedRun = io.reactivex.plugins.RxJavaPlugins.onSchedule(run);
            long periodInNanoseconds = timeUnit.toNanos(period);
            long firstNowNanoseconds = now(TimeUnit.NANOSECONDS);
            long firstStartInNanoseconds = firstNowNanoseconds + timeUnit.toNanos(delay);
            PeriodicTask periodicTask = new PeriodicTask(firstStartInNanoseconds, decoratedRun, firstNowNanoseconds, last, periodInNanoseconds);
            Disposable disposable = scheduleDelayed(periodicTask, delay, timeUnit);
            if (disposable == EmptyDisposable.INSTANCE) {
                return disposable;
            }
            // The handle only exists after scheduling, so it is filled into first here.
            first.replace(disposable);
            return last;
        }

        final class PeriodicTask implements Runnable {
            final Runnable task;
            final SequentialDisposable disposable;
            final long periodNanos;
            /**
             * Periods elapsed since startInNanos; the next run is startInNanos + count *
             * periodNanos.
             */
            long count;
            long lastNanoTime;
            long startInNanos;

            PeriodicTask(long firstStartInNanos, Runnable run, long nowNanoseconds, SequentialDisposable first, long periodNanos) {
                this.task = run;
                this.disposable = first;
                this.periodNanos = periodNanos;
                lastNanoTime = nowNanoseconds;
                startInNanos = firstStartInNanos;
            }

            @Override
            public void run() {
                task.run();
                if (!disposable.isDisposed()) {
                    long nextTime;
                    long time = now(TimeUnit.NANOSECONDS);
                    // keep the original timeline unless the clock moved beyond the drift tolerance
                    if (time + driftToleranceNanos >= lastNanoTime && time < lastNanoTime + periodNanos + driftToleranceNanos) {
                        // Stays on the original grid: with startInNanos 1000, periodNanos 100 and
                        // count 0, nextTime is 1100 whatever small lateness the run had.
                        nextTime = startInNanos + (++count) * periodNanos;
                    } else {
                        // The clock jumped, so the next run is one period from now and the anchor
                        // moves to match: time 5000, period 100 and count becoming 4 give nextTime
                        // 5100 and startInNanos 4700.
                        nextTime = time + periodNanos;
                        startInNanos = nextTime - periodNanos * (++count);
                    }
                    lastNanoTime = time;
                    // replace swaps in the new handle without disposing the one just used.
                    disposable.replace(scheduleDelayed(this, nextTime - time, TimeUnit.NANOSECONDS));
                }
            }
        }
    }

    static final long driftToleranceNanos;
    static {
        // Read in minutes from the system property rx2.scheduler.drift-tolerance, defaulting to 15
        // minutes.
        driftToleranceNanos = TimeUnit.MINUTES.toNanos(
                Long.getLong("rx2.scheduler.drift-tolerance", 15));
    }

}
