/*
 * Overrides the int-based task callbacks for progress, downloading, error, blocked and resume with
 * empty bodies. In their place it declares long-based progress, blocked and downloading callbacks
 * that subclasses must implement. onStartedLong and onFailureLong are optional hooks that do
 * nothing unless overridden.
 */
package com.app.core;

public abstract class ProgressListenerAdapter
        extends DownloadTaskListener {

    /**
     * Abstract, so every concrete subclass must supply this along with the blocked and downloading
     * long variants.
     */
    protected abstract void onTaskProgressLong(DownloadTask task,
                               long soFarBytes, long totalBytes);

    @Override
    protected void onTaskProgress(DownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void onTaskDownloading(DownloadTask task, int offset, int bytes) {
    }

    @Override
    protected void onTaskError(DownloadTask task, Throwable cause, int offset, int bytes) {
    }

    protected abstract void onTaskBlockedLong(DownloadTask task,
                         long soFarBytes, long totalBytes);

    @Override
    protected void onTaskBlocked(DownloadTask task, int offset, int bytes) {
    }

    @Override
    protected void onTaskResume(DownloadTask task, String action, boolean restored, int success, int total) {
    }

    protected void onStartedLong(DownloadTask task, String action, boolean restored, long success, long total) {
    }

    protected void onFailureLong(DownloadTask task, Throwable cause, int offset, long bytes) {
    }

    protected abstract void onTaskDownloadingLong(DownloadTask task,
                         long soFarBytes, long totalBytes);
}
