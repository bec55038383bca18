/*
 * Runs one step of WorkManager. When executed, it asks the WorkManagerImpl's processor to start
 * the work spec with the given id and runtime extras. Construction does nothing, so the caller
 * chooses the thread.
 */
package com.app.core;

import androidx.work.WorkerParameters;

public class WorkEnqueueRunnable implements Runnable {
    private androidx.work.impl.WorkManagerImpl workManager;
    private String workSpecId;
    private WorkerParameters.RuntimeExtras runtimeExtras;

    public WorkEnqueueRunnable(androidx.work.impl.WorkManagerImpl workManager, String workSpecId,
                               WorkerParameters.RuntimeExtras runtimeExtras) {
        this.workManager = workManager;
        this.workSpecId = workSpecId;
        this.runtimeExtras = runtimeExtras;
    }

    @Override
    public void run() {
        workManager.getProcessor().startWork(workSpecId, runtimeExtras);
    }
}
