package com.app.core;

/**
 * The interface Task provider.
 */
public interface TaskProvider {
    /**
     * Gets task.
     *
     * @return the task
     */
    Downloader getTask();
}
