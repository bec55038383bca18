/*
 * Holds the in-memory state of one download record and decides whether to start a worker thread
 * for it. The nested factory builds an instance from a Downloads row: it stores the Handler, then
 * copies the row's columns. startDownload checks threadStarted and canStart, then, only for status
 * 192, creates a DownloadThread, adds to the dispatcher's running count unless flag is -11, and
 * hands the thread to the dispatcher. stopThread and releaseThread detach that thread by pausing
 * it or by requesting cancellation. TargetFile and DownloadSnapshot are plain holders for
 * file-writing state and per-transfer values.
 */
package com.aldenex.downloadprovider.downloads;

import android.os.Handler;
import android.util.Pair;

import com.app.core.DownloadDispatcher;
import com.app.core.NetworkUtils;
import com.aldenex.compats.CompatBrowser;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * 下载的数据模型定义，不建议直接使用构造方法，由 DownloadInfoFactory 创建
 */
public class DownloadInfo {
    public long lastProgressTime = 0;
    public boolean paused = false;
    public long downloadId;
    public boolean deleted;
    public String uri;
    public String title;
    public String description;
    public String filePath;
    public String mimeType;
    public int destination;
    public int method;
    public int flag;
    public int control;
    public int status;
    private List<Pair<String, String>> headers = new ArrayList<>();
    public int retries = 0;
    public DownloadThread thread;
    public DownloadSnapshot snapshot;
    public Handler handler;
    public int failedCount;
    public long lastModified;
    public String cookies;
    public String userAgent;
    public String referer;
    public long totalBytes;
    public long currentBytes;
    public String etag;
    public boolean cancelled;

    public Call call;
    //TargetFile 保存本地写文件操作的相关状态
    public TargetFile writer;

    /**
     * Set to true once a thread has been dispatched; while it is true, startDownload returns at
     * once, so repeated calls do not create a second thread. It is volatile so that a write from
     * one thread is seen by others.
     */
    public volatile boolean threadStarted;

    /**
     * Set by the no-argument constructor to a value from 0 to 1000 inclusive; instances made
     * through forRetries keep 0.
     */
    public int randomDelay;


    /**
     * 每一次下载前，都要判断一次是否可以启动线程
     */
    private boolean canStart() {

        // The network check overrides every status. While there is no network, nothing starts.
        if (!NetworkUtils.isEnabled()) {
            return false;
        }
        // With control 1, only statuses 190 and 192 may start; for example, status 195 with
        // control 1 returns false here, while 195 with control 0 goes on to the list below.
        if (status != 190
                && status != 192 && control == 1) {
            return false;
        }
        // Any status outside these five values, such as 193, cannot start.
        return status == 0
                || status == 190
                || status == 192
                || status == 195
                || status == 196;
    }

    /**
     * Same as stopThread except that it calls requestCancel instead of pause; both clear the
     * field, so isRunning returns false afterwards.
     */
    public void releaseThread() {
        if (thread != null) {
            thread.requestCancel();
            thread = null;
        }
    }

    public Collection<Pair<String, String>> getHeaders() {
        return Collections.unmodifiableList(headers);
    }

    /**
     * True for exactly these four flag values; any other value, including the default 0, is not a
     * stopped state.
     */
    public boolean isStoppedState() {
        return flag == -11
                || flag == 1
                || flag == 10
                || flag == 2;
    }

    /**
     * A thread that has been created but not yet started, or has finished, is not alive, so this
     * returns false for it.
     */
    public boolean isRunning() {
        return thread != null && thread.isAlive();
    }

    void stopThread() {
        if (null != thread) {
            thread.pause();
            thread = null;
        }
    }

    void startDownload() {
        if (threadStarted) {
            return;
        }

        if (!canStart()) {
            return;
        }

        // 只有运行状态的任务才放入下载队列
        if (status == 192) {
            // Status 190 passes canStart but does not reach here, so no thread is made and
            // threadStarted stays false, which lets a later call try again.
            thread = new DownloadThread(CompatBrowser.getApplication(), this);
            threadStarted = true;
            // Flag -11 is still dispatched but is not counted in runningCount.
            if (flag != -11)
                DownloadDispatcher.getInstance().runningCount.incrementAndGet();
            DownloadDispatcher.getInstance().dispatch(thread);

        }
    }

    /**
     * Falls back to a fixed agent string only when the record has none; an empty string is
     * returned as it is.
     */
    public String getUserAgent() {
        if (userAgent == null) {
            return "AndroidDownloadManager";
        }
        return userAgent;
    }

    public static class TargetFile {
        public String normalizedMime;
        public String normalizedEtag;
        public String normalizedTitle;
        public String normalizedReferer;
        public FileOutputStream outputStream;
        public String fileName;
        public boolean append = false;
        public int bufferCount = 0;
        public int writeCount = 0;
        public boolean closed = false;

        /**
         * Only the mime type is transformed; the other three fields take the info's uri, filePath
         * and title unchanged.
         */
        public TargetFile(DownloadInfo info) {
            normalizedMime = normalizeMimeType(info.mimeType);
            normalizedEtag = info.uri;
            normalizedTitle = info.filePath;
            normalizedReferer = info.title;
        }

        /**
         * Lower-cases with Locale.ENGLISH so the result does not depend on the device locale, and
         * drops parameters: " Text/HTML; charset=UTF-8" becomes "text/html". A null type makes
         * trim throw, which is caught, and null is returned.
         */
        public String normalizeMimeType(String type) {
            String normalized = null;
            try {
                normalized = type.trim().toLowerCase(Locale.ENGLISH);
                final int semicolonIndex = normalized.indexOf(';');
                if (semicolonIndex != -1) {
                    normalized = normalized.substring(0, semicolonIndex);
                }
            } catch (NullPointerException npe) {
                normalized = null;
            }
            return normalized;
        }
    }

    public static class DownloadSnapshot {
        public String url;
        public boolean resumable = false;
        public long startOffset = 0;

        public long endOffset = 0;
        public String mimeValue;
        public String etagValue;
        public long lastUpdate = 0;
        public String referrerValue;
        public long bytesDone = 0;
        public long totalSize;
    }

    public static class DownloadInfoFactory {
        /**
         * The handler is set before copyFrom runs; with a null cursor, every copied field keeps
         * its default value.
         */
        public static DownloadInfo create(Downloads cursor, Handler handler) {
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.handler = handler;
            copyFrom(cursor, downloadInfo);
            return downloadInfo;
        }

        private static void copyFrom(Downloads cursor, DownloadInfo downloadInfo) {
            if (cursor == null || downloadInfo == null) {
                return;
            }
            downloadInfo.downloadId = cursor._id;
            downloadInfo.uri = cursor.uri;
            downloadInfo.cancelled = true;
            downloadInfo.filePath = cursor._data;
            downloadInfo.mimeType = cursor.mimetype;
            downloadInfo.destination = cursor.destination;
            downloadInfo.status = cursor.status;
            downloadInfo.failedCount = cursor.numfailed;
            // Clears the top four bits of the stored method, so 0x10000002 becomes 2.
            downloadInfo.method = cursor.method & 0x0FFFFFFF;
            downloadInfo.lastModified = cursor.lastmod;
            downloadInfo.cookies = cursor.cookiedata;
            downloadInfo.userAgent = cursor.useragent;
            downloadInfo.referer = cursor.referer;
            downloadInfo.totalBytes = cursor.total_bytes;
            downloadInfo.currentBytes = cursor.current_bytes;
            downloadInfo.etag = cursor.etag;
            // Only a stored value of 1 counts as deleted; 0 or any other number gives false.
            downloadInfo.deleted = (cursor.deleted == 1);
            downloadInfo.title = cursor.title;
            downloadInfo.description = cursor.description;
            downloadInfo.control = cursor.control;
            downloadInfo.flag = cursor.flag;
        }
    }

    /**
     * Uses the constructor that sets only retries, so randomDelay stays 0 and no record fields are
     * filled.
     */
    public static DownloadInfo forRetries(int retries) {
        return new DownloadInfo(retries);
    }

    private DownloadInfo(int retries) {
        this.retries = retries;
    }

    private DownloadInfo() {

        randomDelay = DownloadHelpers.random.nextInt(1001);
    }
}
