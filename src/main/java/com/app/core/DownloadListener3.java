package com.app.core;

import com.aldenex.downloadprovider.downloads.DownloadInfo;

/**
 * Events DownloadService sends to the bound download list: a download added, one finished, a
 * status change and progress (bytes so far and speed in bytes per second).
 */
public interface DownloadListener3 {

    void onDownloadAdded(DownloadInfo info);

    void onDownloadCompleted(long id);

    void onStatusChanged(Long id, int status);

    void onProgress(Long id, long currentBytes, long speed);
}
