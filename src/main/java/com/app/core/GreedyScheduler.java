/*
 * Schedules work specs, but only in the default process; other processes drop requests. Enqueued
 * tasks whose next run time is still ahead go to a delayed tracker. Unconstrained tasks start at
 * once through the work scheduler, and constrained ones join a shared set that a constraints
 * tracker watches. The constraints tracker gets this object as its callback: addItems stops each
 * listed work ID and removeItems starts it. The process check is computed lazily, and the
 * scheduler registers once as an execution listener so finished work leaves the tracked set under
 * the lock.
 */
package com.app.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.work.WorkInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GreedyScheduler implements TaskQueue, StringListListener, ExecutionListener {

    private static final String TAG = WorkLogger.createTag("GreedyScheduler");

    private final Context context;
    private final WorkScheduler workManager;
    private final ConstraintsTracker constraintsTracker;

    private DelayedWorkTracker delayedWorkTracker;

    /**
     * Specs currently handed to the constraints tracker; read and changed only under lock, and
     * passed whole to updateTracked after each change.
     */
    private final Set<Task2> constrainedWorkSpecs = new HashSet<>();
    private final Object lock;
    /**
     * Keeps the execution listener from being added to the processor more than once.
     */
    private boolean registeredForExecution;
    /**
     * Null until submitTasks or cancelTag first runs initIsDefaultProcess; afterwards it caches
     * whether this is the default process.
     */
    Boolean isDefaultProcess;

    public GreedyScheduler(
            Context context,
            androidx.work.Configuration configuration,
            TaskRunner2 taskRunner,
            WorkScheduler workManager) {

        this.context = context;
        this.workManager = workManager;
        constraintsTracker = new ConstraintsTracker(context, taskRunner, this);
        delayedWorkTracker = new DelayedWorkTracker(this, configuration.oO0o0oOo());
        this.lock = new Object();
    }

    private void initIsDefaultProcess() {

        androidx.work.Configuration configuration = workManager.getConfiguration();

        isDefaultProcess = ProcessUtils.isDefaultProcess(context, configuration);

    }

    private void registerExecutionListener() {

        if (!registeredForExecution) {
            workManager.getProcessor().addExecutionListener(this);
            registeredForExecution = true;
        }
    }

    /**
     * Removes the first tracked spec with this ID and refreshes the tracker. The break right after
     * remove is needed: removing through the set rather than the iterator means continuing the
     * loop would iterate a set just changed.
     */
    private void stopTracking(String workSpecId) {
        synchronized (lock) {
            Iterator<Task2> iterator = constrainedWorkSpecs.iterator();
            while (iterator.hasNext()) {
                Task2 task = iterator.next();
                if (task.id.equals(workSpecId)) {
                    WorkLogger.getInstance().debug(TAG, String.format("Stopping tracking for %s", workSpecId));
                    constrainedWorkSpecs.remove(task);
                    constraintsTracker.updateTracked(constrainedWorkSpecs);
                    break;
                }
            }
        }
    }

    @Override
    public void submitTasks(Task2... tasks) {


        if (isDefaultProcess == null) {
            initIsDefaultProcess();
        }
        // Any other process ignores the request, so work is only driven from the default one.
        if (!isDefaultProcess) {
            WorkLogger.getInstance().info(TAG, "Ignoring schedule request in a secondary process");
            return;
        }
        registerExecutionListener();


        // Specs are gathered locally so the shared set is touched once, under the lock, after the
        // loop.
        Set<Task2> enqueuedWorkSpecs = new HashSet<>();
        Set<String> enqueuedWorkSpecIds = new HashSet<>();

        for (Task2 workSpec : tasks) {

            // Example: a spec due 10 s from now goes to the delayed tracker even if it has
            // constraints; once due, its constraints decide between tracking and an immediate
            // start.
            long nextRunTime = workSpec.getNextRunTime();
            long now = System.currentTimeMillis();
            // Specs in any state other than ENQUEUED are skipped without action.
            if (workSpec.state == WorkInfo.State.ENQUEUED) {

                if (now < nextRunTime) {
                    // With no delayed tracker, a not-yet-due spec is not scheduled here at all.
                    if (delayedWorkTracker != null) {
                        delayedWorkTracker.schedule(workSpec);
                    }
                } else if (workSpec.hasConstraints()) {
                    // Device-idle needs (API 23+) and content URI triggers (API 24+) are not
                    // tracked here; such specs are only logged.
                    if (Build.VERSION.SDK_INT >= 23 && workSpec.constraints.requiresDeviceIdle()) {


                        WorkLogger.getInstance().debug(TAG, String.format("Ignoring WorkSpec %s, Requires device idle.", workSpec));
                    } else if (Build.VERSION.SDK_INT >= 24 && workSpec.constraints.hasContentUriTriggers()) {
                        WorkLogger.getInstance().debug(TAG, String.format("Ignoring WorkSpec %s, Requires ContentUri triggers.", workSpec));
                    } else {
                        enqueuedWorkSpecs.add(workSpec);
                        enqueuedWorkSpecIds.add(workSpec.id);
                    }

                } else {
                    WorkLogger.getInstance().debug(TAG, String.format("Starting work for %s", workSpec.id));

                    workManager.startWork(workSpec.id);
                }
            }
        }

        synchronized (lock) {

            if (!enqueuedWorkSpecs.isEmpty()) {

                WorkLogger.getInstance().debug(TAG, String.format("Starting tracking for [%s]", TextUtils.join(",", enqueuedWorkSpecIds)));

                constrainedWorkSpecs.addAll(enqueuedWorkSpecs);
                // The tracker always receives the full tracked set, not just the new specs.
                constraintsTracker.updateTracked(constrainedWorkSpecs);
            }
        }
    }

    @Override
    public void addItems(List<String> workSpecIds) {

        for (String workSpecId : workSpecIds) {

            WorkLogger.getInstance().debug(TAG, String.format("Constraints not met: Cancelling work ID %s", workSpecId));

            workManager.stopWork(workSpecId);
        }
    }

    @Override
    public void removeItems(List<String> workSpecIds) {

        for (String workSpecId : workSpecIds) {
            WorkLogger.getInstance().debug(TAG, String.format("Constraints met: Scheduling work ID %s", workSpecId));

            workManager.startWork(workSpecId);
        }
    }

    @Override
    public void onExecuted(String workSpecId, boolean needsReschedule) {

        // The reschedule flag is not used; tracking stops for the ID either way.
        stopTracking(workSpecId);
    }

    @Override
    public void cancelTag(String workSpecId) {


        // Same process gate and one-time listener registration as submitTasks, followed by
        // clearing any pending delay for the ID and stopping the work.
        if (isDefaultProcess == null) {
            initIsDefaultProcess();
        }
        if (!isDefaultProcess) {
            WorkLogger.getInstance().info(TAG, "Ignoring schedule request in non-main process");
            return;
        }
        registerExecutionListener();


        WorkLogger.getInstance().debug(TAG, String.format("Cancelling work ID %s", workSpecId));

        if (delayedWorkTracker != null) {
            delayedWorkTracker.unschedule(workSpecId);
        }

        workManager.stopWork(workSpecId);
    }

    @Override
    public boolean isIdle() {
        // Always reports not idle.
        return false;
    }
}
