/*
 * Fronts a bound download service: each query or command goes to downloadService once it is set,
 * and to ServiceNotConnectedHelper while it is null. bindAndRun queues an optional Runnable and
 * calls bindService. The queue is drained, and a connected DownloadServiceConnectChangedEvent
 * published, only when oO0o0OOo is handed the service instance. Because isConnected is just a null
 * check on downloadService, every method switches to the service the moment that callback has
 * stored it.
 */
package com.app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.liulishuo.filedownloader.event.DownloadServiceConnectChangedEvent;
import com.liulishuo.filedownloader.model.FileDownloadHeader;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.util.ArrayList;
import java.util.List;

class FileDownloadConnector implements
        com.liulishuo.filedownloader.services.oO0o0OOo.oO0o0OOo_2 {

    private static final Class<?> SERVICE_CLASS = FileDownloadService.SharedMainProcessService.class;

    private final ArrayList<Runnable> pendingTasks = new ArrayList<>();

    /**
     * The queue is copied and cleared before running, so a task that calls bindAndRun again adds
     * to the fresh list and not to the one being iterated. Tasks run in queue order before the
     * connected event is published.
     */
    @Override
    public void oO0o0OOo(com.liulishuo.filedownloader.services.oO0o0OOo service) {
        downloadService = service;
        final List<Runnable> copy = (List<Runnable>) pendingTasks.clone();
        pendingTasks.clear();
        for (Runnable pendingTask : copy) {
            pendingTask.run();
        }

        DownloadEventPool.getInstance().publish(
                new com.liulishuo.filedownloader.event.DownloadServiceConnectChangedEvent(
                        DownloadServiceConnectChangedEvent.ConnectStatus.connected,
                        SERVICE_CLASS));
    }

    public void bind(Context context) {
        bindAndRun(context, null);
    }


    /**
     * A Runnable equal to one already queued is not added twice, and null only binds. Each call
     * creates a new ServiceConnection and overwrites serviceConnection. BIND_AUTO_CREATE starts
     * the service if it is not running.
     */
    public void bindAndRun(Context context, Runnable runnable) {
        if (runnable != null && !pendingTasks.contains(runnable)) {
            pendingTasks.add(runnable);
        }
        context.bindService(new Intent(context, SERVICE_CLASS), serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection;
    private com.liulishuo.filedownloader.services.oO0o0OOo downloadService;

    /**
     * Like the other getters, this answers from ServiceNotConnectedHelper until downloadService is
     * set.
     */
    public boolean isDownloading(int id) {
        if (!isConnected()) {
            return ServiceNotConnectedHelper.isDownloading(id);
        }

        return downloadService.oO0o(id);
    }


    public byte getStatus(int id) {
        if (!isConnected()) {
            return ServiceNotConnectedHelper.getStatus(id);
        }

        return downloadService.oO0o0OOo(id);
    }


    public long getSoFarBytes(int id) {
        if (!isConnected()) {
            return ServiceNotConnectedHelper.getSofar(id);
        }

        return downloadService.oO0oO00(id);
    }


    public long getTotalBytes(int id) {
        if (!isConnected()) {
            return ServiceNotConnectedHelper.getTotal(id);
        }

        return downloadService.oO0o0o0O(id);
    }


    public boolean isConnected() {
        return downloadService != null;
    }

    /**
     * While disconnected, only the URL, path and pathAsDirectory reach the fallback, and the
     * progress, retry, header and Wi-Fi options are not passed on. While connected, it returns
     * true whatever the service call does.
     */
    public boolean start(String originUrl, String path, boolean pathAsDirectory,
                         int callbackProgressTimes, int callbackProgressMinInterval, int autoRetryTimes,
                         boolean forceReDownload, FileDownloadHeader header,
                         boolean isWifiRequired) {
        if (!isConnected()) {
            return ServiceNotConnectedHelper.start(originUrl,
                    path, pathAsDirectory);
        }

        downloadService.oO0o0oOo(originUrl,
                path, pathAsDirectory, callbackProgressTimes,
                callbackProgressMinInterval, autoRetryTimes,
                forceReDownload, header, isWifiRequired);
        return true;
    }


    public boolean pause(int id) {
        if (!isConnected()) {
            return ServiceNotConnectedHelper.pause(id);
        }

        return downloadService.oO0o0OoO(id);
    }
}
