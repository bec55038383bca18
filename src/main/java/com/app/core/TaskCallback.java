package com.app.core;

/**
 * Listener for a task's state codes, percentage progress, result or failure, start and closing.
 */
public interface TaskCallback {
    void onStateChanged(int state);

    void onProgress(int percent);

    void onResult(Result2 result);

    void onFailure(DownloadError error);

    void close();

    void onStart();
}
