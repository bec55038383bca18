/*
 * Listens only for connectivity-change broadcasts, finds the browser window registered under a
 * fixed service key, and passes NetworkUtils.isOnline() to its WebView; when no window or WebView
 * is registered, nothing changes.
 */
package com.aldenex.module.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.app.core.BrowserServiceRegistry;
import com.app.core.BrowserWindow;
import com.app.core.NetworkUtils;

/**
 * On each connectivity change the current page is told whether the network is up (the page's
 * navigator.onLine).
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        BrowserWindow window = BrowserServiceRegistry.getInstance()
                .getService("BrowserActivity_webview_controller", BrowserWindow.class);
        WebView webView = window == null ? null : window.getWebView();
        if (webView != null) {
            webView.setNetworkAvailable(NetworkUtils.isOnline());
        }
    }
}
