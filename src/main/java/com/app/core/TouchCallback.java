/*
 * Callback over a download task handle: two boolean checks plus a handling action.
 */
package com.app.core;

public interface TouchCallback {
    boolean canHandle(DownloadTask.TaskHandle taskHandle);

    boolean canDismiss(DownloadTask.TaskHandle taskHandle);

    void onHandle(DownloadTask.TaskHandle taskHandle);
}
