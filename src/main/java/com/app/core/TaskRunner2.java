/*
 * Contract for running tasks: posting a Runnable, plus access to a general executor and a serial
 * executor.
 */
package com.app.core;

import androidx.work.impl.utils.SerialExecutor;
import java.util.concurrent.Executor;

public interface TaskRunner2 {
    void post(Runnable runnable);
    Executor getExecutor();
    SerialExecutor getScheduler();
}
