/*
 * Declares a queue that reports when it is idle, accepts WorkSpecs and cancels tasks by tag.
 */
package com.app.core;

public interface TaskQueue {

    boolean isIdle();
    void submitTasks(androidx.work.impl.model.WorkSpec... tasks);
    void cancelTag(String tag);
}
