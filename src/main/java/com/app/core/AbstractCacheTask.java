/*
 * Base for a cache task built from a VideoTaskItem and its request headers. The constructor keys
 * the task by the item's URL and derives a file name from it through DownloadConfig. It makes sure
 * a directory of that name exists under the cache directory, then writes the directory's absolute
 * path back into the item as its page URL. Subclasses supply start and run, while errors and
 * completion go to the optional ProgressCallback.
 */
package com.app.core;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public abstract class AbstractCacheTask {
    protected static ExecutorService EXECUTOR = null;

    /**
     * Volatile so that a stop() call made on another thread is seen by any thread that reads
     * running.
     */
    protected volatile boolean running = false;
    protected final Object lock = new Object();
    protected final String requestKey;
    protected final VideoTaskItem request;

    protected long lastUpdate = 0L;
    protected float progress = 0f;
    protected float speed = 0f;
    protected String fileName;
    protected File cacheFile;
    protected Map<String, String> headers;
    protected ProgressCallback listener;


    protected AbstractCacheTask(VideoTaskItem taskItem, Map<String, String> headers) {
        this.request = taskItem;
        this.headers = headers;
        this.requestKey = taskItem.getUrl();
        this.fileName = DownloadConfig.getFileName(taskItem.getUrl());
        this.cacheFile = new File(DownloadConfig.getCacheDir().getPath(), fileName);

        // mkdir creates only this last directory level, so the cache directory from DownloadConfig
        // has to exist for creation to succeed.
        if (!cacheFile.exists()) {
            cacheFile.mkdir();
        }

        this.request.setPageUrl(cacheFile.getAbsolutePath());

    }

    protected void reportError(Exception exception) {
        if (listener != null) {
            listener.onError(exception);
        }
    }

    protected void notifyListener() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    public void stop() {
        this.running = false;

    }

    public void setListener(ProgressCallback listener) {
        this.listener = listener;
    }

    public abstract void start();

    public abstract void run();
}
