/*
 * Process-wide facade over one FileDownloadConnector: getInstance hands out a single instance, and
 * every instance method forwards its arguments unchanged to that connector and returns its result.
 * The connector is created together with the instance and bound to a Context through init, and
 * getDownloadService exposes the same connector object to static callers.
 */
package com.app.core;

import android.content.Context;

import com.liulishuo.filedownloader.model.FileDownloadHeader;

/**
 * 功能：文件下载管理单例入口
 */
public class FileDownloadManager {
    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, once on
     * the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final FileDownloadManager instance = new FileDownloadManager();
    }

    public static FileDownloadManager getInstance(){
        return InstanceHolder.instance;
    }

    private final FileDownloadConnector engine = new FileDownloadConnector();

    public static com.liulishuo.filedownloader.services.oO0o0OOo.oO0o0OOo_2 getDownloadService() {
        return getInstance().engine;
    }

    /**
     * Private so that the holder's instance stays the only one.
     */
    private FileDownloadManager(){}

    public void init(Context context){ engine.bind(context); }

    public boolean isDownloading(int downloadId){ return engine.isDownloading(downloadId); }

    public byte getStatus(int downloadId){ return engine.getStatus(downloadId); }

    public long getSoFarBytes(int downloadId){ return engine.getSoFarBytes(downloadId); }

    public long getTotalBytes(int downloadId){ return engine.getTotalBytes(downloadId); }

    public boolean isServiceConnected(){ return engine.isConnected(); }

    public boolean startTask(String downloadUrl, String filePath, boolean pathAsDirectory,
                             int callbackProgressTimes, int callbackProgressMinIntervalMillis,
                             int autoRetryTimes, boolean forceReDownload, FileDownloadHeader header,
                             boolean isWifiRequired){
        return engine.start(downloadUrl, filePath, pathAsDirectory, callbackProgressTimes,
                callbackProgressMinIntervalMillis, autoRetryTimes, forceReDownload, header,
                isWifiRequired);
    }

    public boolean pause(int id){ return engine.pause(id); }
}
