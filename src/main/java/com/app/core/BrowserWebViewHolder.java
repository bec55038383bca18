/*
 * Holds one process-wide bridge WebView, created lazily with double-checked locking and configured
 * once in the constructor. Its client destroys the held view when either error callback fires. The
 * field then stays null until setWebView supplies another view. Configuration turns on JavaScript,
 * DOM storage, databases, file access and third-party cookies, and sets a user agent built from
 * app details. destroyWebView and setWebView are synchronized on the holder, so they do not
 * interleave.
 */
package com.app.core;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.webview_checkmode.BrowserBridgeWebView;
import com.aldenex.webview_checkmode.BrowserWebView;

public class BrowserWebViewHolder {

    private BrowserBridgeWebView webView = null;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed holder
     * to other threads.
     */
    protected static volatile BrowserWebViewHolder instance = null;

    public static BrowserWebViewHolder getInstance(){
        // The outer check skips locking once the holder exists; the inner one, under the class
        // lock, stops two threads that both saw null from each building a WebView.
        if(instance == null) {
            synchronized (BrowserWebViewHolder.class){
                if(instance == null){
                    instance = new BrowserWebViewHolder();
                }
            }
        }
        return instance;
    }

    private BrowserWebViewHolder(){
        // The WebView is built on the application context, so the singleton keeps no activity
        // alive.
        webView = new BrowserBridgeWebView(CompatBrowser.getApplication());
        configureWebView(webView);
        webView.setWebViewClient(new BridgeWebViewClient(webView){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Both the legacy and the request-based error callbacks destroy the
                // held WebView and drop the holder's reference, so later users of the field see null.
                BrowserWebViewHolder.this.destroyWebView();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                BrowserWebViewHolder.this.destroyWebView();
            }
        });
    }

    private void configureWebView(BrowserBridgeWebView webView) {
        if(webView == null) return;
        WebSettings webSettings = webView.getSettings();
        if(webSettings == null) return;
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Pages that declare no charset are decoded as GBK.
        webSettings.setDefaultTextEncodingName("GBK");
        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(true);
        // With the wide viewport on, pages lay out at their declared viewport width and are then
        // zoomed out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from Lollipop; compatibility mode lets some insecure
            // subresources load on secure pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setBlockNetworkImage(false);

        // The user agent joins the WebView default with the package name and the app version name
        // and code.
        String userAgent = UserAgentUtils.buildAppUserAgent(CompatBrowser.getApplication(), AppInfo.getPackageName(CompatBrowser.getApplication()), AppInfo.getVersionName(CompatBrowser.getApplication()), AppInfo.getVersionCode());

        webSettings.setUserAgentString(userAgent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // CookieManager can throw at runtime or fail to link its native code; either failure
            // is only logged, and configuration goes on.
            try{
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }catch(RuntimeException | UnsatisfiedLinkError e){
                e.printStackTrace();
            }
        }

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webView.setClickable(true);
        webView.setLongClickable(true);

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Returning true consumes every long press, so the WebView's default long-press
                // handling does not run.
                return true;
            }
        });
        webView.setPageSlideTouchListener(new BrowserWebView.PageSlideTouchListener() {
            // Touch-down blocks interception so the parent cannot take over a slide in progress.
            // Once a slide ends (up or cancel), touch interception goes back to the parent.
            @Override
            public void onTouchDown(boolean isTabSwitch, MotionEvent event) {
                webView.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onTouchMove(MotionEvent event) {

            }

            @Override
            public void onTouchUp(MotionEvent event) {
                webView.getParent().requestDisallowInterceptTouchEvent(false);
            }

            @Override
            public void onTouchCancel() {
                webView.getParent().requestDisallowInterceptTouchEvent(false);
            }
        });
    }

    public synchronized void onPause(){

    }

    /**
     * The null check makes repeated calls harmless, such as when both error callbacks fire for one
     * failure.
     */
    public synchronized void destroyWebView(){
        if(webView != null){
            webView.removeAllViews();
            webView.freeMemory();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
    }

    public synchronized void setWebView(BrowserBridgeWebView webView) {
        this.webView = webView;
    }
}
