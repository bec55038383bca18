/*
 * Answers whether the device is online by asking ConnectivityManager for the active network on
 * every call, so nothing is cached between calls. All the availability checks hand on to
 * isNetworkAvailable, and only the overloads that take showToast can raise the toast; those
 * without it pass false. isWifiConnected reads the same active network itself and also requires
 * the Wi-Fi type.
 */
package com.app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.drasavik.lib_base.BaseApp;

/**
 * Network state from the ConnectivityManager's active network. The boolean parameters mean
 * "toast when there is no connection"; the other names all ask the same question.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(boolean showToast) {
        NetworkInfo info = activeNetworkInfo();
        // A null info means there is no active network, which counts as disconnected.
        boolean connected = info != null && info.isConnected();
        if (!connected && showToast) {
            final Context context = BaseApp.ctx();
            // The toast is posted to the main looper, so a caller on a worker thread can pass
            // true; the check returns at once and does not wait for the toast.
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(context, "No network connection", Toast.LENGTH_SHORT).show());
        }
        return connected;
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(false);
    }

    public static boolean isAvailable(boolean showToast) {
        return isNetworkAvailable(showToast);
    }

    public static boolean isEnabled(boolean showToast) {
        return isNetworkAvailable(showToast);
    }

    public static boolean isEnabled() {
        return isNetworkAvailable(false);
    }

    public static boolean isConnected(boolean showToast) {
        return isNetworkAvailable(showToast);
    }

    public static boolean isConnected() {
        return isNetworkAvailable(false);
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable(false);
    }

    public static boolean isOnline() {
        return isNetworkAvailable(false);
    }

    public static boolean isNetworkAllowed() {
        return isNetworkAvailable(false);
    }

    public static boolean isSyncAllowed(boolean showToast) {
        return isNetworkAvailable(showToast);
    }

    public static boolean isDownloadAllowed(boolean showToast) {
        return isNetworkAvailable(showToast);
    }

    /**
     * The active network is connected and is Wi-Fi.
     */
    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetworkInfo();
        // A connected mobile network gives false here even though isNetworkAvailable gives true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) BaseApp.ctx()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service gives null, which both callers treat as no connection.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
