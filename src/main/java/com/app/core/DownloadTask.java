/*
 * Declares the contract for a single download job: accessors for its URL, path, byte counts,
 * progress, speed, status, errors and retries, plus setters for extras, referer, tag, priority and
 * a FileDownloader listener that return the task itself so calls can be chained. start() and
 * pause() drive the job. Nested types describe begin, complete and error callbacks, a handle for
 * cancel, resume and retry, an observer told when a task is attached, and a source for a speed
 * limit.
 */
package com.app.core;

public interface DownloadTask {
    long getTotalBytes();

    String getFileName();

    Object getExtra(int index);

    DownloadTask setExtra(int index, Object value);

    DownloadTask setReferer(String referer);

    String getMimeType();

    DownloadTask setTag(Object tag);

    long getDownloadedBytes();

    com.liulishuo.filedownloader.FileDownloadListener getConfig();

    boolean isRunning();

    boolean isCompleted();

    int getId();

    String getPath();

    byte getStatus();

    Object getTag();

    String getUrl();

    int getProgress();

    int getErrorCode();

    Throwable getError();

    boolean isCanceled();

    int getRetryCount();

    DownloadTask setConfig(com.liulishuo.filedownloader.FileDownloadListener downloadTaskListener);

    SpeedProvider getSpeedProvider();

    int getSpeed();

    boolean isPaused();

    boolean isResumable();

    int getPriority();

    int getTotalRetries();

    boolean isSupportRange();

    DownloadTask setPriority(int priority);

    boolean pause();

    int start();

    public interface DownloadListener2 {
        void onBegin();
        void onComplete();
        void onError();
    }

    public interface TaskHandle {
        void cancel();
        void resume();

        com.liulishuo.filedownloader.ITaskHunter.IMessageHandler getStatusListener();

        void retry();
        boolean isDone();
        boolean isFailed();
        boolean isStopped();
        void free();
        DownloadTask getOrigin();
        int getIndex();
        boolean hasFlag(int flag);
        Object getData();
    }
    public interface TaskObserver {
        void onAttached(DownloadTask task);
    }

    /**
     * Supplies the limit value for the speed provider that getSpeedProvider() returns.
     */
    public interface SpeedProvider {
        int getLimit();
    }
}
