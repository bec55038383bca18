/*
 * Schedules timeouts by ID on one background thread and calls a listener when a timeout expires
 * before it is stopped or replaced. Two maps keyed by work ID hold the pending runnable and its
 * listener, and every read or write of them happens under a shared lock. Stopping or restarting
 * only removes map entries. The scheduled task still runs later and does nothing, because it no
 * longer finds itself in the map. After shutdown, pending timeouts never fire.
 */
package com.app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 说明: Timer utility class.
 */
public class WorkTimer {

    private static final String TAG = WorkLogger.createTag("WorkTimer");

    /**
     * Both maps are changed together under lock, so an ID has a listener exactly when it has a
     * pending runnable.
     */
    final Map<String, WorkTimer.TimeoutRunnable> timeouts;
    final Map<String, TimeoutListener> listeners;
    final Object lock;

    private final ThreadFactory threadFactory = new ThreadFactory() {
        // Counts the threads this factory has made, giving names such as
        // WorkManager-WorkTimer-thread-0.
        private int threadNumber = 0;
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = Executors.defaultThreadFactory().newThread(runnable);
            thread.setName("WorkManager-WorkTimer-thread-" + threadNumber);
            threadNumber++;
            return thread;
        }
    };
    private final ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor(threadFactory);

    public WorkTimer() {
        timeouts = new HashMap<>();
        listeners = new HashMap<>();
        lock = new Object();
    }

    public void shutdown() {
        if (!executor.isShutdown()) {
            // shutdownNow drops queued timeouts, and the executor rejects any later schedule call
            // from startTimer.
            executor.shutdownNow();
        }
    }

    /**
     * Starts the timer.
     *
     * @param workSpecId     The work id
     * @param durationMillis The duration after which the timer fires
     * @param listener       The {@link TimeoutListener} timer event
     */
    public void startTimer(
            String workSpecId, long durationMillis, TimeoutListener listener) {
        // Synchronize to make sure a timeout doesn't fire before all maps are populated.
        synchronized (lock) {
            WorkLogger.getInstance()
                    .debug(TAG, String.format("Starting timer for %s", workSpecId));
            // Clearing the old entry first lets a restart replace the earlier timeout; the earlier
            // runnable still fires but finds a different object in the map.
            stopTimer(workSpecId);
            TimeoutRunnable wrTimeout = new TimeoutRunnable(this, workSpecId);
            timeouts.put(workSpecId, wrTimeout);
            listeners.put(workSpecId, listener);
            executor.schedule(wrTimeout, durationMillis, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Stops and removes the timer.
     *
     * @param workSpecId The work id
     */
    public void stopTimer(String workSpecId) {
        synchronized (lock) {  // Stop any existing timers for this work spec
            if (timeouts.remove(workSpecId) != null) {  // A timeout exists, remove it
                WorkLogger.getInstance().debug(TAG, String.format("Stopping timer for %s", workSpecId));
                listeners.remove(workSpecId);
            }
        }
    }

    /**
     * Listener for timer events
     */
    public interface TimeoutListener {
        void onTimeout(String workSpecId);
    }

    public static class TimeoutRunnable implements Runnable {
        private final WorkTimer timer;
        private final String workSpecId;

        TimeoutRunnable(WorkTimer workTimer, String workSpecId) {
            this.timer = workTimer;
            this.workSpecId = workSpecId;
        }

        @Override
        public void run() {
            synchronized (timer.lock) {
                // Identity check: startTimer(a, 1000) then startTimer(a, 500) leaves two tasks. At
                // 500 ms the newer one matches and calls its listener; at 1000 ms the older one
                // finds null and only logs.
                if (timer.timeouts.get(workSpecId) == this) {
                    timer.timeouts.remove(workSpecId);
                    TimeoutListener listener = timer.listeners.remove(workSpecId);
                    if (listener != null) {
                        // The listener runs inside the lock, so other timer calls wait until it
                        // returns.
                        listener.onTimeout(workSpecId);
                    }
                } else {
                    WorkLogger.getInstance()
                            .debug("WrkTimerRunnable",
                                    String.format("Timer with %s is already marked as complete.", workSpecId));
                }
            }
        }
    }
}
