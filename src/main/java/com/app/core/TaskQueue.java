package com.app.core;

/**
 * Contract for submitting ViewState tasks, cancelling them by tag, and reporting idleness.
 */
public interface TaskQueue {

    boolean isIdle();
    void submitTasks(ViewState... tasks);
    void cancelTag(String tag);
}
