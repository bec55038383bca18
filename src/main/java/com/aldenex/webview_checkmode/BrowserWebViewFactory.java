package com.aldenex.webview_checkmode;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.core.SettingsManager;
import com.app.core.WebViewProvider;
import com.app.core.WebViewUtils;

/**
 * Makes the browser's web views and gives them the settings a tab needs (JavaScript, storage,
 * zoom, wide viewport, cookies). As the tab controller's WebViewProvider it hands each new tab a
 * fresh web view.
 */
public class BrowserWebViewFactory implements WebViewProvider {
    private final Context context;

    public BrowserWebViewFactory(Context context) {
        this.context = context;
    }

    /**
     * A new BrowserWebView, already configured.
     */
    public BrowserWebView createWebView() {
        BrowserWebView webView = new BrowserWebView(context);
        attach(context, webView);
        // A long press on the page opens the browser's context menu (its onCreateContextMenu).
        if (context instanceof Activity) {
            ((Activity) context).registerForContextMenu(webView);
        }
        return webView;
    }

    @Override
    public WebView getWebView() {
        return createWebView();
    }

    /**
     * Applies the browser settings to a web view made elsewhere (inflated or built by hand).
     */
    public void attach(Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The font size and user agent chosen in Settings.
        WebViewUtils.applyTextZoom(settings);
        SettingsManager.getInstance().applyChosenUserAgent(webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
