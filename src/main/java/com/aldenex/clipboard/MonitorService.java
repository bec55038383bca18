/*
 * Listens for primary clipboard changes and shows a ClipboardPopup when the newly copied text is a
 * valid URL not already handled. On creation it registers itself as the clip listener and, on a
 * background executor, binds a loopback server socket and marks it running in LocalServerState.
 * Each clip change reads the first item's text, waits 700 ms, then filters it through
 * showClipboard, which remembers the last shown URL in preferences. onDestroy unregisters the
 * listener and closes the socket.
 */
package com.aldenex.clipboard;

import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.app.core.EventReporter;
import com.app.core.BackgroundExecutor;
import com.app.core.BooleanPrefs;
import com.app.core.LocalServerState;
import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

public class MonitorService extends Service implements ClipboardManager.OnPrimaryClipChangedListener {
    private ClipboardManager clipboardManager;
    private ServerSocket localServer;
    /**
     * Latest clip text, written on every change and read by the delayed runnable. Changes that
     * arrive within 700 ms of each other all show the newest text.
     */
    private String lastClipText;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            clipboardManager = (ClipboardManager) CompatBrowser.getApplication().getSystemService(CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                clipboardManager.addPrimaryClipChangedListener(this);
            }
            // The socket is opened on a background executor rather than on the thread running
            // onCreate.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    startLocalServer();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startLocalServer() {
        try {
            localServer = new ServerSocket();
            // Binds to loopback only, so other hosts cannot reach the socket. On success the
            // shared flag is set and listeners are notified.
            localServer.bind(new InetSocketAddress("127.0.0.1", 57152));
            LocalServerState.serverRunning = true;
            LocalServerState.notifyServerStarted();
        } catch (Exception e) {
            e.printStackTrace();
            // A socket that failed to bind is closed here; a bound one is left for onDestroy to
            // close.
            if (localServer != null && !localServer.isBound()) {
                try {
                    localServer.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
        }
    }

    private void showUrlPopup(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        new ClipboardPopup.Builder()
                .setIcon(R.drawable.dialog_clipboard_globe)
                .setOpenTextValue(CompatBrowser.getApplication().getResources().getString(R.string.clipboard_open_text))
                .setUrl(url)
                .setMarker(null)
                .setDurationMs(5000)
                .build().show();
        // The event is recorded whether or not show() actually added the window.
        EventReporter.trackEvent("clipboard_open_url_click");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only as a started service.
        return null;
    }

    @Override
    public void onPrimaryClipChanged() {
        // Skipped entirely on one device model, matched by its exact Build.MODEL string.
        if (TextUtils.equals(Build.MODEL, "Redmi Note 3"))
            return;

        // Popups stay on unless clipboard_display_pref has been set to false.
        if (BooleanPrefs.getBoolean("clipboard_display_pref", true)) {
            try {
                // A missing clip, item or text, or any exception while reading, gives an empty
                // string, which the delayed check skips.
                if (clipboardManager == null || clipboardManager.getPrimaryClip() == null || clipboardManager.getPrimaryClip().getItemAt(0) == null || clipboardManager.getPrimaryClip().getItemAt(0).getText() == null) {
                    lastClipText = "";
                } else {
                    lastClipText = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
                lastClipText = "";
            }
            // A Handler with no looper argument uses the looper of the thread that delivers this
            // callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(lastClipText)) {
                        showClipboard(lastClipText);
                    }
                }
            }, 700);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(this);
        }
        if (localServer != null) {
            try {
                localServer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    public void showClipboard(String urlToOpen) {
        // Shows only non-empty, valid URLs that differ from both stored values. After showing, the
        // URL is saved as CLIPBOARD_URL_OUT, so copying the same URL again shows nothing until a
        // different URL has been shown.
        if (!TextUtils.isEmpty(urlToOpen) && URLUtil.isValidUrl(urlToOpen) && !TextUtils.equals(urlToOpen, BooleanPrefs.getString("CLIPBOARD_URL_INTERNAL", "")) && !TextUtils.equals(BooleanPrefs.getString("CLIPBOARD_URL_OUT", ""), urlToOpen)) {
            onClipboardUrl(urlToOpen);
            showUrlPopup(urlToOpen);
            BooleanPrefs.putString("CLIPBOARD_URL_OUT", urlToOpen);
        }
    }

    private void onClipboardUrl(String urlCopyed) {
    }
}
