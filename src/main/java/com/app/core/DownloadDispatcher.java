package com.app.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aldenex.compats.CompatBrowser;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The browser downloader's link to the system: starts download threads, counts the running ones,
 * posts and cancels their notifications (one per download id) and reports the active network.
 */
public class DownloadDispatcher {
    private static volatile DownloadDispatcher instance;

    /**
     * Download threads holding one of the running slots.
     */
    public final AtomicInteger runningCount = new AtomicInteger();

    private DownloadDispatcher() {
    }

    public static DownloadDispatcher getInstance() {
        if (instance == null) {
            synchronized (DownloadDispatcher.class) {
                if (instance == null) {
                    instance = new DownloadDispatcher();
                }
            }
        }
        return instance;
    }

    public void dispatch(Thread thread) {
        if (thread != null) {
            thread.start();
        }
    }

    /**
     * The connected active network, or null when there is none.
     */
    public NetworkInfo getContent() {
        ConnectivityManager manager = (ConnectivityManager) CompatBrowser.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    public void showNotification(long id, Notification notification) {
        NotificationManager manager = notificationManager();
        if (manager != null && notification != null) {
            manager.notify((int) id, notification);
        }
    }

    public void cancelNotification(long id) {
        NotificationManager manager = notificationManager();
        if (manager != null) {
            manager.cancel((int) id);
        }
    }

    /**
     * Drops what is still shown for a download that was deleted or restarted: its notification.
     */
    public void removeFromQueue(long id) {
        cancelNotification(id);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) CompatBrowser.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
