/*
 * Wraps one WebView as a browser tab: it installs a WebViewClient and a WebChromeClient that turn
 * page events into calls on the hosting BrowserWindow, and keeps a TabInfo with the current url,
 * original url and title. attachWebView is the single wiring point, reached from the constructor
 * through bindWebView and from destroy through bindWebView(null). State such as loading,
 * pageLoaded, active, hasError, pageInfo and errorPageView is shared between the callbacks and the
 * public accessors; the snapshot bitmap is read and replaced under synchronized(this). The
 * constructor runs restoreState before binding the view, so a saved Bundle is applied exactly once
 * when the WebView is attached, while showGuide and onDetach toggle active and resume or pause the
 * view.
 */
package com.aldenex.webframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.app.core.ActivityUtils;
import com.app.core.AdBlockWebHelper;
import com.app.core.EventReporter;
import com.app.core.BlockPageEvent;
import com.app.core.BrowserServiceRegistry;
import com.app.core.BrowserTab;
import com.app.core.BrowserWindow;
import com.app.core.EventBusHelper;
import com.aldenex.HomeUiManager;
import com.app.core.HotWordsView;
import com.app.core.InsDownloadTipEvent;
import com.app.core.WebUrlChangedEvent;
import com.app.core.LogUtil;
import com.app.core.ScriptSource;
import com.app.core.SettingsManager;
import com.app.core.StatsReporter;
import com.app.core.UrlWhitelist;
import com.app.core.UrlChecker;
import com.app.core.UrlHashUtil;
import com.app.core.WebViewProvider;
import com.aldenex.BrowserActivityBridege;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.hotwords.db.HotWordsEntity;
import com.aldenex.js.JSInterface;
import com.aldenex.js.OperaStub;
import com.aldenex.view.ErrorPageView;
import com.aldenex.view.GuideForwardOrBackView;
import com.aldenex.webview_checkmode.BrowserWebView;
import com.aldenex.widget.CustomDialog;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_base.BaseApp;
import com.drasavik.lib_base.utils.AppUtils;
import com.drasavik.lib_parser.resources.ResourceManager;
import com.drasavik.lib_parser.rob.RobBridge;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the host-facing tab API; a tab is inert for input, file choosers, geolocation and
 * custom views until showGuide sets active.
 */
public class Tab implements WebViewProvider, UrlWhitelist.Callback2, BrowserTab {
    /**
     * Screen-sized RGB_565 bitmap shown in the tab switcher; created lazily, drawn by
     * captureSnapshot, recycled by destroy.
     */
    private Bitmap snapshot;
    /**
     * While true, shouldOverrideUrlLoading never hands a navigation to the host; onPageFinished
     * resets it to false.
     */
    private boolean navigating = false;
    protected TabInfo pageInfo;
    Context context;
    private WebViewProvider mainView;
    /**
     * URL of the last download started from this view; an ERROR_UNKNOWN for that same URL is
     * ignored, and the next finished page clears it.
     */
    private String pendingDownloadUrl;
    /**
     * -1 means no id yet; the constructor generates one only if restoreState left it at -1.
     */
    private long tabId = -1;
    private String appId;
    /**
     * Source tag passed to the last loadUrl; clearCache shows the speech button only when it
     * equals 17.
     */
    private int sourceType;

    protected static class TabInfo {
        String url = "";
        String originalUrl = "";
        String title;

        /**
         * Placeholder before any load: url and originalUrl stay empty and the title comes from a
         * string resource.
         */
        TabInfo(Context activity) {
            this.title = activity.getString(R.string.multitab_switching_homepage_title);
        }

        /**
         * The bitmap argument is not stored, and title stays null, so getTitle falls back to the
         * url while loading.
         */
        TabInfo(Context activity, String url, Bitmap bitmap) {
            this.url = url;
            this.originalUrl = url;
        }
    }

    Tab(BrowserWindow windowListener, Bundle outState) {
        // A null WebView makes the main constructor use the web view of the host's tab panel.
        this(windowListener, null, outState);
    }

    protected BrowserWindow tabHost;
    private WebView curView;
    private boolean active;
    private boolean hasError = false;
    public boolean pageLoaded = false;
    private boolean loading;
    private View curTopView;
    private AdBlockWebHelper webState;
    private HashMap<String, Long> visitTimes;
    private Bitmap favicon;
    private boolean closeOnBack;
    private Bundle savedState;
    /**
     * Last failing URL that passed URLUtil.isValidUrl; retryLoad reloads it from the error page.
     */
    private String retryUrl;
    /**
     * Tracks whether clearCache made the speech button visible, so onStop only hides what was
     * shown.
     */
    private boolean speechButtonShown;
    /**
     * URL written by the last saveState; hasUrlChanged compares against it to skip redundant
     * saves.
     */
    private String savedUrl = "";
    private HotWordsEntity hotWords;//首页热词


    private void recordUrl(String url) {
    }

    private boolean hasUrlChanged() {
        return !TextUtils.isEmpty(pageInfo.url) && !UrlChecker.isHomeUrl(pageInfo.url) && (TextUtils.isEmpty(savedUrl) || !this.savedUrl.equals(pageInfo.url));
    }

    private void checkBlacklist(String url, String originalUrl) {
        // Nothing to check when both the view url and the history original url are empty.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(originalUrl)) {
            return;
        }
        // A match on either url makes the host select this tab and stops there.
        if (isBlacklisted(url) || isBlacklisted(originalUrl)) {
            notifyHostUpdate();
            return;
        }

        recordUrl(url);
        if (!isBlacklisted(url)) {
            recordUrl(originalUrl);
        }
    }

    /**
     * Routes navigation callbacks of the attached WebView to the host, the ad-block helper and the
     * resource detector.
     */
    protected class TabPanelWebViewClient extends WebViewClient {
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // With history disabled the host is not told about visited pages.
            if (!SettingsManager.getInstance().isHistoryDisabled()) {
                tabHost.setTabSelected(Tab.this, isReload);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (view == null) {
                return;
            }
            int progress = view.getProgress();
            // Scroll mode is reapplied on every resource load that happens before the page reaches
            // 100 percent.
            if (progress != 100) {
                updateScrollMode();
            }
            view.getUrl();
            // Each subresource URL is offered to the resource detector together with the view.
            ResourceManager.INSTANCE.detectResources(view, url);
        }

        @Override
        public void onPageFinished(WebView v, String url) {
            // The finished page's own URL is also passed to the resource detector, not just its
            // subresources.
            ResourceManager.INSTANCE.detectResources(v, url);
            String pageUrl = v.getUrl();
            // Pages whose URL contains the fixed host string get the injected script; the tip
            // event is posted only while the preference has never been written, since -1 is the
            // default.
            if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains("instagram.com")) {
                String instagramScript = ScriptSource.getInstagramScript();
                evaluateScript(v, instagramScript);
                if (PreferenceManager.getDefaultSharedPreferences(context).getInt("ins_download_tip_key", -1) == -1) {
                    EventBus.getDefault().post(new InsDownloadTipEvent());
                }
            }

            // A page finishing means any pending download navigation is over, so later errors are
            // no longer matched against it.
            if (pendingDownloadUrl != null) {
                pendingDownloadUrl = null;
            }

            navigating = false;

            boolean isScrollOn = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("scroll_switch", false);
            // When the scroll switch preference is on, the stub script is injected through a
            // javascript: URL after every finished page.
            if (isScrollOn) {
                Log.e("OperaCallback", "onPageFinished insert js");
                v.loadUrl("javascript:" + OperaStub.getJs());
            }
            // Refreshes url, original url and title from the view, since redirects may have
            // changed them since onPageStarted.
            updatePageInfo(v, url);
            webState.stopAdTimer(v);
            // Hides the error view unless it is showing in its centered state; hideProgress also
            // drops the reference so the next error builds a fresh view.
            if (errorPageView != null && !errorPageView.isCenterShowing()) {
                hideProgress();
            }
            tabHost.onTabRemoved(Tab.this);
            // Set before the blacklist check; isPrivate reports this flag.
            pageLoaded = true;
            updateScrollMode();

            clearPendingState();

            String logMessage = "onPageFinished, do checkBlackList" + ", url: " + url;
            LogUtil.debug("Tab", logMessage);
            // Checks both the final url and the pre-redirect original url of the current history
            // item.
            checkBlacklist(url, findOriginalUrl(v));
        }

        private void evaluateScript(WebView v, String script) {
            // Empty scripts are skipped; the evaluation result is not collected.
            if (TextUtils.isEmpty(script)) {
                return;
            }
            v.evaluateJavascript(script, null);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Cleared so getIcon returns null until onReceivedIcon delivers the new page's icon.
            Tab.this.favicon = null;
            pageLoaded = false;
            webState.setPageUrl(url);
            loading = true;
            // A fresh TabInfo with a null title lets getTitle show the url until onReceivedTitle
            // arrives.
            pageInfo = new TabInfo(context, url, favicon);
            tabHost.onFaviconReceived(Tab.this, view, favicon);
            if (errorPageView != null) {
                errorPageView.updateLayout(false);
            }
            //获取WebView的SettingReBundle方法可以调出WebView的基本设置对象。
            WebSettings settings = view.getSettings();
            // Image loading follows the block-images setting for every page start.
            if (settings != null) {
                //这个函数用于控制WebView中的内容是否自动加载图片
                settings.setLoadsImagesAutomatically(!SettingsManager.getInstance().isImagesBlocked());
            }
            updateScrollMode();
            // Listeners of WebUrlChangedEvent hear about each page start.
            EventBusHelper.postEvent(new WebUrlChangedEvent());
        }

        private void proceedSsl(SslErrorHandler handler, DialogInterface dialog, int which) {
            // Each SSL dialog path ends in exactly one proceed or cancel call, so the WebView is
            // never left waiting on the handler.
            handler.proceed();
        }

        private void cancelSsl(SslErrorHandler handler, DialogInterface dialog, int which) {
            handler.cancel();
        }

        private void cancelSslOnCancel(SslErrorHandler handler, DialogInterface dialog) {
            // Dismissing by back press or outside touch counts as cancel because the dialog is
            // cancelable.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.warn("wb", "onReceivedError.........failingUrl:" + failingUrl + " errorCode:" + errorCode);
            // The aborted navigation behind a download reports ERROR_UNKNOWN for the download URL;
            // that error is swallowed and the marker cleared.
            if (errorCode == ERROR_UNKNOWN && TextUtils.equals(failingUrl, pendingDownloadUrl)) {
                pendingDownloadUrl = null;
                return;
            }

            // Connection errors do not set hasError; isSecurePage reports this flag.
            if (errorCode != ERROR_CONNECT) {
                hasError = true;
            }
            view.getUrl();
            // Only a well-formed failing URL is kept for retry and produces the error page.
            if (URLUtil.isValidUrl(failingUrl)) {
                retryUrl = failingUrl;
                showErrorPage();
            }

            tabHost.onReceivedError(Tab.this, errorCode, failingUrl);
            //获取WebView的SettingReBundle方法可以调出WebView的基本设置对象。
            WebSettings settings = view.getSettings();
            if (settings != null) {
                //这个函数用于控制WebView中的内容是否自动加载图片
                settings.setLoadsImagesAutomatically(true);
            }
            if (!SettingsManager.getInstance().isHistoryDisabled()) {
                tabHost.setTabSelected(Tab.this, false);
            }
            // An error also counts as a finished load for pageLoaded.
            pageLoaded = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Ask the user if they want to proceed
            Context context = BaseApp.topActivity();
            // The top activity is preferred for the dialog; the WebView's context is the fallback
            // when none is tracked.
            if (context == null) {
                context = view.getContext();
            }
            try {
                new AlertDialog.Builder(context).setPositiveButton(R.string.proceed, (dialog, which) -> proceedSsl(handler, dialog, which))
                        .setNegativeButton(R.string.cancel, (dialog, which) -> cancelSsl(handler, dialog, which))
                        .setTitle(R.string.tips)
                        .setCancelable(true).setOnCancelListener((dialog -> cancelSslOnCancel(handler, dialog)))
                        .setMessage(R.string.connection_not_secure)
                        .create().show();
            } catch (Exception e) {
                // If the dialog cannot be shown, the request is cancelled so the load fails
                // instead of hanging.
                e.printStackTrace();
                handler.cancel();
            }
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            // Every WebView that uses this client must be a BrowserWebView, since the cast is
            // unconditional.
            BrowserWebView customWebView = (BrowserWebView) view;
            customWebView.setCurrentScale(newScale);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            // Key events of inactive tabs are dropped; the host gets the first chance and the
            // default handling runs only when it declines.
            if (!active) {
                return;
            }
            if (!tabHost.dispatchKeyEvent(event)) {
                super.onUnhandledKeyEvent(view, event);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The ad-block helper decides using both the request and the current page url;
            // returning null lets the WebView load normally.
            if (webState != null && pageInfo != null) {
                return webState.shouldInterceptRequest(view, url, pageInfo.url, null);
            }
            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The blacklist check uses the page currently shown, not the target url.
            String currentUrl = view == null ? "" : view.getUrl();
            // Loading stops, the local blacklist page replaces the navigation, and true cancels
            // the original request.
            if (isBlacklisted(currentUrl)) {
                refresh();
                loadUrl("file:///android_asset/html/blacklist_page.html", null, 0);
                return true;
            }
            // Target URLs whose hash is in the tracked set post BlockPageEvent and are cancelled
            // without loading anything.
            if (AppUtils.getTrackedNames().contains(UrlHashUtil.hash(url))) {
                EventBusHelper.postEvent(new BlockPageEvent());
                return true;
            }
            // Otherwise the host decides, and only for an active tab that is not flagged as
            // navigating; false lets the WebView load the url itself.
            return !navigating && active && tabHost.shouldOverrideUrl(Tab.this, view, url);
        }
    }

    /**
     * One client instance serves every WebView this tab attaches.
     */
    private final WebViewClient webClient = new TabPanelWebViewClient();

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public View getVideoLoadingProgressView() {
            // Only the active tab supplies a view to show while video loads; null leaves the
            // WebView default.
            if (active) {
                return tabHost.getToolbarView();
            }
            return null;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks console messages as handled, so the WebView does not log them
            // itself.
            return true;
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            SettingsManager.getInstance().getQuotaHandler().handleQuotaExceeded(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Inactive tabs and invalid activities deny the request without asking and without
            // retaining the decision.
            if (active && ActivityUtils.isActivityValid((Activity) context)) {
                final SharedPreferences prefs = context.getSharedPreferences("geolocation_permitted", Context.MODE_PRIVATE);
                // Only allow decisions are stored per origin, so a stored true grants immediately
                // and anything else asks again.
                final boolean remember = prefs.getBoolean(origin, false);
                if (!remember) {
                    CustomDialog customDialog = new CustomDialog(context);
                    customDialog.show();
                    customDialog.setCancelText(CompatBrowser.getApplication().getResources().getString(R.string.geolocation_refuse));
                    customDialog.setConfirmText(CompatBrowser.getApplication().getResources().getString(R.string.geolocation_agree));
                    customDialog.setMessage(String.format("\u7f51\u7ad9 %s \u8bf7\u6c42\u60a8\u7684\u4f4d\u7f6e\u4fe1\u606f\u3002", origin));
                    customDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                            // commit writes synchronously, so the grant is persisted before the
                            // WebView is answered.
                            prefs.edit().putBoolean(origin, true).commit();
                            callback.invoke(origin, true, true);
                        }
                    });
                    customDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                            // Denial is retained by the WebView but not written to preferences.
                            callback.invoke(origin, false, true);
                        }
                    });
                } else {
                    callback.invoke(origin, true, true);
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }

        @Override
        public void onHideCustomView() {
            if (active) {
                tabHost.closeAllTabs();
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true below tells the WebView the app shows its own alert.
            CustomDialog customDialog = new CustomDialog(context, R.layout.dialog_jsalert);
            customDialog.show();
            customDialog.setMessage(message);
            customDialog.hideBottomButtons();
            customDialog.setConfirmBackgroundRes(R.drawable.btn_lower_settings);
            customDialog.setConfirmText(context.getString(R.string.ok));
            customDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button only dismisses; confirming the alert happens in the dismiss
                    // listener.
                    if (customDialog != null && customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                }
            });
            // Confirming on dismiss releases the page's alert call whichever way the dialog
            // closes.
            customDialog.setOnDismissListener(dialog -> {
                if (null != result) {
                    result.confirm();
                }
            });
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // False leaves prompts to the WebView's default handling.
            return false;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The ad-block helper is called on every progress tick, not only at completion.
            webState.onPageFinished(view);
            // loading drops only at 100 percent; isBlank reports it and the touch handler waits
            // for it before going fullscreen.
            if (newProgress == 100) {
                loading = false;
            }
            tabHost.onTabSelected(Tab.this);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            favicon = icon;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Assumes pageInfo is set, which the constructor and every page start guarantee.
            pageInfo.title = title;
            tabHost.onPageFinished(Tab.this, view, title);
            StatsReporter.reportVisit(context, pageInfo.url, title);

            // A page that produced a title clears hasError.
            clearErrorView();

            String url = "";
            if (view != null) {
                url = view.getUrl();
            }
            String logMessage = "onReceivedTitle, do checkBlackList" + ", url: " + url;
            LogUtil.debug("Tab", logMessage);
            // Titles can arrive after redirects, so the blacklist is checked again here with the
            // current urls.
            checkBlacklist(url, findOriginalUrl(view));
        }

        @Override
        public void onRequestFocus(WebView view) {
            if (!active) {
                tabHost.isTabPinned(Tab.this);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Without an activity the custom view request is ignored; otherwise the activity's
            // requested orientation is forwarded to the three-argument overload.
            Activity activity = tabHost.getActivity();
            if (activity != null) {
                this.onShowCustomView(view, activity.getRequestedOrientation(), callback);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            try {
                // Returning false makes the WebView cancel the chooser when the tab is inactive or
                // no accept type is given.
                if (!active || fileChooserParams == null || fileChooserParams.getAcceptTypes() == null || fileChooserParams.getAcceptTypes().length <= 0) {
                    return false;
                }
                String acceptType = fileChooserParams.getAcceptTypes()[0];
                tabHost.openFileChooser(filePathCallback, acceptType, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            // Inactive tabs ignore custom view requests.
            if (active) {
                tabHost.onShowCustomView(Tab.this, view, requestedOrientation, callback);
            }
        }
    };


    private String findOriginalUrl(WebView view) {
        // A null view gives "", as does an empty back/forward list.
        if (view == null) {
            return "";
        }
        String originalUrl = "";
        // copyBackForwardList returns a copy, so reading the current item here does not race later
        // navigation.
        WebBackForwardList bfl = view.copyBackForwardList();
        if (bfl != null && bfl.getSize() != 0) {
            WebHistoryItem currentItem = bfl.getCurrentItem();
            if (currentItem != null) {
                // The history item's original url is the address requested before any redirects.
                originalUrl = currentItem.getOriginalUrl();
            }
            String log = "findTopOriginalUrl, originalUrl = " + originalUrl;
            LogUtil.verbose("Tab", log);
        }
        return originalUrl;
    }

    private void clearPendingState() {

    }


    protected void notifyTabChanged() {
        TabManager.getInstance().onTabChanged(this);
    }

    /**
     * Makes the host select this tab; checkBlacklist calls it when a url matches.
     */
    public void notifyHostUpdate() {
        if (tabHost != null) {
            tabHost.setCurrentTab(this);
        }
    }

    /**
     * 截图
     */
    private void captureSnapshot(View view) {
        // The view's current scroll position decides which part of the page is captured.
        if (view == null) {
            return;
        }
        //截图
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // An existing bitmap is reused and painted over; a new one starts white.
        if (snapshot == null || snapshot.isRecycled()) {
            snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            snapshot.eraseColor(Color.WHITE);
        }
        Canvas canvas = new Canvas(snapshot);
        int scrollX = view.getScrollX();
        int scrollY = view.getScrollY();
        int saveCount = canvas.save();
        // Shifts the canvas so the visible region starts at the bitmap origin.
        canvas.translate(-scrollX, -scrollY);
        // Scales the view width to the display width around the scroll point, e.g. a
        // 540-pixel-wide view on a 1080-pixel display is drawn at scale 2.
        float scale = width / (float) view.getWidth();
        canvas.scale(scale, scale, scrollX, scrollY);
        view.draw(canvas);
        canvas.restoreToCount(saveCount);
        // Detaches the bitmap from the canvas so only the field keeps it.
        canvas.setBitmap(null);
        // TabManager is told the preview changed.
        notifyTabChanged();
    }

    private Bitmap getOrCreateSnapshot() {
        synchronized (this) {
            if (snapshot == null || snapshot.isRecycled()) {
                int width = context.getResources().getDisplayMetrics().widthPixels;
                int height = context.getResources().getDisplayMetrics().heightPixels;
                // An OutOfMemoryError is caught, so this can return null when allocation fails.
                try {
                    snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    snapshot.eraseColor(Color.WHITE);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
            return snapshot;
        }
    }

    void restoreSnapshot(byte[] bitmapData) {
        synchronized (this) {
            // No-op without a live bitmap or data; the bytes are raw pixels, not an encoded image.
            if (snapshot == null || snapshot.isRecycled() || bitmapData == null)
                return;

            ByteBuffer buffer = ByteBuffer.wrap(bitmapData);
            // The buffer must hold at least width times height times 2 bytes, e.g. 4,147,200 for
            // 1080x1920, or the copy throws.
            snapshot.copyPixelsFromBuffer(buffer);
        }
    }


    /**
     * 恢复WebView的一些缓存信息
     *
     * @param state
     */
    private void restoreState(Bundle state) {
        // Kept even when null, so saveState before a view exists returns exactly what was given
        // here.
        savedState = state;
        if (savedState == null) {
            return;
        }
        // Restore the internal state even if the WebView fails to restore.
        // This will maintain the app id, original url and close-on-exit values.
        tabId = savedState.getLong("ID");
        appId = savedState.getString("appid");
        closeOnBack = savedState.getBoolean("closeOnBack");
        // Called from the constructor this returns at once because no view is bound yet;
        // attachWebView applies it again once the view is set.
        applyUserAgent();

        final String currentUrl = savedState.getString("currentUrl");
        final String currentTitle = savedState.getString("currentTitle");
        // TabInfo's constructor leaves title null, so the saved title is assigned afterwards.
        pageInfo = new TabInfo(context, currentUrl, null);
        pageInfo.title = currentTitle;
        // Any existing snapshot is released through TabManager rather than recycled here.
        synchronized (this) {
            if (null != snapshot && !snapshot.isRecycled()) {
                TabManager.getInstance().releaseSnapshot(this);
            }
        }

    }

    private void retryLoad() {
        // Needs a bound view and a url from a previous onReceivedError.
        if (null == curView || TextUtils.isEmpty(retryUrl)) {
            return;
        }
        curView.loadUrl(retryUrl);
    }

    private void applyUserAgent() {
        if (null == curView) {
            return;
        }
        // Without saved state the user agent is left as it is.
        Bundle savedData = savedState;
        if (null != savedData) {
            //标记是否是桌面模式
            boolean useDesktop = savedData.getBoolean("useragent");
            // setUserAgent is called only when the saved desktop flag differs from the view's
            // current one.
            if (useDesktop != SettingsManager.getInstance().isDesktopUserAgent(curView)) {
                SettingsManager.getInstance().setUserAgent(curView);
            }
        }
    }

    private void updatePageInfo(WebView view, String url) {
        if (view == null) {
            return;
        }
        // A null view url is stored as "" so later isEmpty checks and stripLocalScheme get a
        // string.
        pageInfo.url = view.getUrl();
        if (pageInfo.url == null) {
            pageInfo.url = "";
        }
        pageInfo.originalUrl = view.getOriginalUrl();
        pageInfo.title = view.getTitle();
        if (!UrlChecker.isHomeUrl(url) && UrlChecker.isHomeUrl(view.getUrl())) {
            pageInfo.url = url;
            pageInfo.title = url;
        }
    }

    private ErrorPageView errorPageView;

    /**
     * Built lazily and reused; its retry button reloads retryUrl.
     */
    private void showErrorPage() {
        if (null == errorPageView) {
            errorPageView = new ErrorPageView(context);
            errorPageView.setCallback(new ErrorPageView.RetryCallback() {
                @Override
                public void onRetry() {
                    retryLoad();
                }
            });
        }
        // An attached view only refreshes its layout; otherwise showProgress adds it, since adding
        // an attached view again would throw.
        if (null != errorPageView.getParent()) {
            errorPageView.updateLayout(true);
        } else {
            showProgress();

        }
    }

    private BrowserWebView.ScrollListener scrollListener;

    Tab(BrowserWindow browserWindow, WebView webView, Bundle outState) {
        tabHost = browserWindow;
        context = browserWindow.getActivity();
        pageInfo = new TabInfo(context);
        // With no view given, the tab uses the tab panel's WebView and remembers that provider in
        // mainView.
        if (null == webView) {
            mainView = tabHost.getTabPanel();
            webView = mainView.getWebView();
        }
        webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        loading = false;
        active = false;

        // Must run before the id check so a restored ID wins over generating a new one.
        restoreState(outState);

        if (getId() == -1) {
            tabId = tabHost.getTabController().generateTabId();
        }
        // Binding after restoreState lets attachWebView restore the WebView history from the saved
        // Bundle.
        bindWebView(webView);
        webState = new AdBlockWebHelper();

        // This tab becomes the UrlWhitelist listener through the Callback2 interface.
        UrlWhitelist.getInstance().setListener(this);

        visitTimes = new HashMap<>();
    }

    @Override
    public void onAttach() {
        TabManager.getInstance().registerTab(this);
    }

    @Override
    public void bindWebView(WebView mainView) {
        attachWebView(mainView, true);
    }

    @Override
    public void onDetach() {
        // Already inactive tabs are left alone, so repeated calls pause once.
        if (!active) {
            return;
        }

        active = false;
        pause();

        curView.setOnCreateContextMenuListener(null);
    }

    private GuideForwardOrBackView guideView;

    @Override
    public void setGuideView(GuideForwardOrBackView slidingFramLayout) {
        this.guideView = slidingFramLayout;
    }

    @Override
    public boolean isLoading() {
        // Reports true for any url that UrlChecker does not treat as special.
        return !UrlChecker.isSpecialUrl(getUrl());
    }

    @Override
    public void showProgress() {
        // Requires an existing errorPageView and a content view containing the webview_wrapper
        // frame.
        FrameLayout wrapper = (FrameLayout) getContentView().findViewById(R.id.webview_wrapper);
        wrapper.addView(errorPageView);
        errorPageView.updateLayout(true);

        // The error page forwards slide gestures to the guide view for back and forward swipes.
        errorPageView.setPageSlideTouchListener(guideView);
    }

    @Override
    public void hideProgress() {
        if (null == errorPageView) {
            return;
        }
        if (null != errorPageView.getParent()) {
            // View changes must run on the main thread; from other threads the removal is posted
            // to the error view.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                FrameLayout wrapper = (FrameLayout) getContentView().findViewById(R.id.webview_wrapper);
                wrapper.removeView(errorPageView);
                // Dropping the reference makes the next showErrorPage build a new view.
                errorPageView = null;
            } else {
                errorPageView.post(new Runnable() {
                    @Override
                    public void run() {

                        FrameLayout wrapper = (FrameLayout) getContentView().findViewById(R.id.webview_wrapper);
                        wrapper.removeView(errorPageView);
                        errorPageView = null;
                    }
                });
            }

        }
    }

    @Override
    public void setAppId(String appid) {
        this.appId = appid;
    }

    @Override
    public void showGuide() {
        // Already active tabs return early, so resume runs once per activation.
        if (active) {
            return;
        }
        active = true;

        resume();

        Activity activity = tabHost.getActivity();
        curView.setOnCreateContextMenuListener(activity);
    }

    @Override
    public void hideGuide() {
        // The snapshot source is chosen in order: home content view, bottom bar in fullscreen,
        // attached error page, then the WebView.
        HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
        if (null != homeUiManager && homeUiManager.isShowingHome()) {
            if (tabHost != null) {
                View contentView = tabHost.getContentView();
                if (contentView != null) {
                    captureSnapshot(contentView);
                }
            }
        } else if (tabHost != null && tabHost.isFullscreen()) {
            captureSnapshot(tabHost.getBottomBarView());
        } else if (errorPageView != null && errorPageView.getParent() != null) {
            captureSnapshot(errorPageView);
        } else if (curView != null) {
            captureSnapshot(curView);
        }
        if (tabHost != null) {
            // After capturing, the tab group's listener is told the tab changed, if one is set.
            TabGroup tabController = tabHost.getTabController();
            if (tabController != null) {
                TabGroup.TabGroupListener listener = tabController.getListener();
                if (listener != null) {
                    listener.onTabChanged(this);
                }
            }
        }
    }

    public boolean isBlacklisted(String url) {
        // Membership is decided by UrlWhitelist.isWhitelisted.
        return (UrlWhitelist.getInstance().isWhitelisted(url));
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers, int sourceType) {
        // Stored even when no view is bound, for clearCache's check.
        this.sourceType = sourceType;
        if (curView != null) {
            loading = true;
            // A fresh TabInfo means the title reads as the url until the page reports one.
            pageInfo = new TabInfo(context, url, null);
            tabHost.onPageReady(this, curView);
            // Here only a centered error view is hidden, the opposite test to onPageFinished.
            if (errorPageView != null && errorPageView.isCenterShowing()) {
                hideProgress();
            }
            // Home urls load the bundled host page, and the extra headers are not sent for them.
            if (UrlChecker.isHomeUrl(url)) {
                curView.loadUrl("file:///android_asset/host.html");
            } else {
                curView.loadUrl(url, headers);
            }
            recordUrl(url);
        }
    }

    @Override
    public WebView getWebView() {
        return curView;
    }

    @Override
    public void addErrorView(View view) {
        curTopView = view;
    }

    @Override
    public void attachWebView(WebView mainView, boolean restore) {
        // Rebinding the same view does nothing, so listeners and JS interfaces are not added
        // twice.
        if (curView == mainView) {
            return;
        }
        // The host is notified before the swap, while curView is still the old view.
        tabHost.onPageStarted(this, mainView);
        if (curView != null) {
            // Detaching the old view stops its picture callbacks; pageInfo then comes from the new
            // view or resets when detaching to null.
            curView.setPictureListener(null);
            if (mainView != null) {
                updatePageInfo(mainView, null);
            } else {
                pageInfo = new TabInfo(context);
            }
        }

        curView = mainView;

        if (mainView != null) {
            // The shared clients route this view's events through this tab.
            mainView.setWebViewClient(webClient);
            curView.setWebChromeClient(chromeClient);
            //用于与JS交互
            BrowserActivityBridege js = new BrowserActivityBridege();
            // Page scripts can call these Java objects under the given global names.
            curView.addJavascriptInterface(js, "browserActivityBridege");

            curView.addJavascriptInterface(new RobBridge(curView), "rob");
            //在JavaScript调用Java时，第一步就是要向WebView那里注册一个桥接（bridge），
            // 通过这个桥接Javascript就可以调用Java对象。
            curView.addJavascriptInterface(new JSInterface(), "A");

            // Created once and reused across views so destroy can remove the same instance.
            if (scrollListener == null) {
                scrollListener = new BrowserWebView.ScrollListener() {
                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {
                        HotWordsView service = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
                        if (service != null) {
                            service.setVisible(true);
                        }
                        // At scroll top clearCache may show the speech button; any scroll below
                        // the top hides it through onStop.
                        if (t == 0) {
                            clearCache();
                        } else if (t > 0) {
                            onStop();
                        }
                    }
                };
            }
            // Scroll and click hooks exist only on BrowserWebView; the touch interface below casts
            // without this check.
            if (curView instanceof BrowserWebView) {
                ((BrowserWebView) curView).setScrollListener(scrollListener);
                ((BrowserWebView) curView).setOnWebClickListener(new BrowserWebView.WebClickListener() {
                    @Override
                    public void onWebClick(WebView webView, float x, float y) {

                    }
                });
            }
            // Third-party cookies are enabled from API 21; failures of the cookie manager are
            // logged and ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //开启第三方cookie,https请求的资源引用http的数据时，就会出现第三方数据无法载入的问题
                try {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(curView, true);
                } catch (RuntimeException | UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
            }
            // Saved state is consumed once: if restoring yields no history, the saved url is
            // loaded with source 13 instead.
            if (restore && null != savedState) {
                applyUserAgent();
                WebBackForwardList  backForwardlist = curView.restoreState(savedState);
                if (backForwardlist == null || backForwardlist.getSize() == 0) {
                    Log.w("Tab", "Failed to restore WebView state!");
                    loadUrl(pageInfo.originalUrl, null, 13);
                }
                // Cleared so a later attach does not restore again and saveState without a view
                // then returns null.
                savedState = null;
            }

            curView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Remembered so the error from the aborted navigation is ignored in
                    // onReceivedError.
                    pendingDownloadUrl = url;
                    tabHost.onDownloadStart(Tab.this, url, userAgent, Uri.decode(contentDisposition), mimetype, "", contentLength);
                }
            });

            ((BrowserWebView) curView).setCustomTouchInterface(new BrowserWebView.TouchInterface() {
                @Override
                public boolean onTouch(MotionEvent ev) {
                    HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
                    // A touch down shows the toolbar; a touch up enters fullscreen only after
                    // loading ends, with auto-show on and a home manager registered.
                    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                        tabHost.setToolbarVisible(true);
                    } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                        if (!loading && SettingsManager.getInstance().isAutoShowEnabled() && null != homeUiManager) {
                            homeUiManager.setFullscreen(true);
                        }
                    }
                    // Returning false lets the WebView still handle every touch.
                    return false;
                }
            });
        }
    }

    @Override
    public void clearErrorView() {
        // isSecurePage reads the flag reset here.
        hasError = false;
    }

    @Override
    public boolean isErrorShown() {
        // Reports the active flag.
        return active;
    }

    @Override
    public ErrorPageView getErrorPageView() {
        return errorPageView;
    }

    @Override
    public boolean isSecurePage() {
        return hasError;
    }

    @Override
    public void reloadPage() {
        // Retries only when the error page is attached and in its centered state.
        if (null != errorPageView && null != errorPageView.getParent() && errorPageView.isCenterShowing()) {
            errorPageView.retry();
        }
    }

    @Override
    public void setNightMode(boolean enabled) {
        // The argument only gates the call; the mode passed on is read from SettingsManager.
        if (enabled) {
            HomeUiManager homeUiManager = BrowserServiceRegistry.getInstance()
                    .getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
            if (null != homeUiManager) {
                homeUiManager.setNightMode(SettingsManager.getInstance().isNightMode());
            }
        }
    }

    @Override
    public Bitmap getSnapshot() {
        synchronized (this) {

            // Falls through to lazy creation, which can still return null if allocation fails.
            if (snapshot == null || snapshot.isRecycled()) {
                return getOrCreateSnapshot();
            }

            return snapshot;
        }
    }

    @Override
    public void setHotWord(HotWordsEntity entity) {
        this.hotWords = entity;
    }


    @Override
    public View getContentView() {

        return curTopView;
    }

    @Override
    public String getUrlText() {
        // The original url is preferred, with its local scheme stripped; otherwise the current url
        // is shown.
        if (TextUtils.isEmpty(pageInfo.originalUrl)) {
            return getUrl();
        }
        return UrlUtils.stripLocalScheme(pageInfo.originalUrl);
    }

    @Override
    public String getSearchText() {
        // Returns the app id kept from setAppId or the saved state.
        return appId;
    }

    @Override
    public void onStart() {
        if (null != curView) {
            // Moves forward in history, then hides the speech button like any scroll away from the
            // top.
            curView.goForward();
        }
        onStop();
    }

    @Override
    public void refresh() {
        if (null != curView) {
            // Only stops the current load; shouldOverrideUrlLoading relies on this before loading
            // the blacklist page.
            curView.stopLoading();
        }
    }


    /**
     * Every bound view must be a BrowserWebView, since the cast is unconditional.
     */
    void updateScrollMode() {
        if (null != curView) {
            ((BrowserWebView) curView).setScrollMode(SettingsManager.getInstance().isScrollMode());
        }
    }


    @Override
    public boolean canGoBack() {
        // Without a bound view there is no history to go back to.
        if (curView == null) {
            return false;
        }
        return curView.canGoBack();
    }


    @Override
    public void destroy() {
        WebView view = curView;
        if (view != null) {
            // Unbinding first clears the picture listener and resets pageInfo before the view is
            // destroyed.
            bindWebView(null);
            if (view instanceof BrowserWebView) {
                ((BrowserWebView) view).removeScrollListener(scrollListener);
            }
            view.destroy();
        }
        // The bitmap is recycled here; a later getSnapshot allocates a new one.
        if (null != snapshot && !snapshot.isRecycled()) {
            snapshot.recycle();
            snapshot = null;
        }
    }

    @Override
    public Bitmap getIcon() {
        // Null until onReceivedIcon delivers an icon for the current page.
        if (null != favicon) {
            return favicon;
        }
        return null;
    }


    @Override
    public long getId() {
        return tabId;
    }

    @Override
    public String getTitle() {
        if (pageInfo == null) {
            return "";
        }
        String title = pageInfo.title;
        if (title == null) {
            title = (loading && getUrl() != null) ? getUrl() : "";
        }
        return title;
    }

    /**
     * 获取用户最后访问网站
     */
    @Override
    public String getUrl() {
        // Relies on pageInfo never being null, which the constructor guarantees.
        return UrlUtils.stripLocalScheme(pageInfo.url);
    }

    @Override
    public void goBack() {
        if (null != curView) {
            // Moves back, then hides the speech button.
            curView.goBack();
        }
        onStop();
    }

    @Override
    public Bundle saveState() {
        // If the WebView is null it means we ended up saving state before
        // actually realizing a webview. In this case, we take the saved state
        // from the previous instance (an may return null).
        if (null == curView) {
            // The view may never have been realized, so the previously saved state is returned as
            // is, possibly null.
            return savedState;
        }
        // An unchanged url returns null, so callers keep the state saved last time.
        if (hasUrlChanged()) {
            // Updated before saving, so a second call with the same url returns null even if this
            // save fails.
            savedUrl = pageInfo.url;
            savedState = new Bundle();
            try {
                // Save the base state and internal state
                WebBackForwardList result = curView.saveState(savedState);
                // Failed to save the state
                if (result == null || result.getSize() == 0) {
                    // A failed history save still writes the tab fields below, so restoreState can
                    // rebuild url and title.
                    Log.w("Tab", "Failed to save back/forward list for " + pageInfo.url);
                }
                // Save the internal state bundle so we can restore the 'temp' data such as
                // app id and original URL.
                savedState.putLong("ID", tabId);
                savedState.putString("currentUrl", pageInfo.url);
                savedState.putString("currentTitle", pageInfo.title);
                if (appId != null) {
                    savedState.putString("appid", appId);
                }
                savedState.putBoolean("closeOnBack", closeOnBack);
                // Records whether the view uses the desktop agent; applyUserAgent compares against
                // it on restore.
                savedState.putBoolean("useragent", SettingsManager.getInstance().isDesktopUserAgent(getWebView()));
            } catch (Exception e) {
                // Exceptions are logged and the partly filled Bundle is still returned.
                e.printStackTrace();
            }
            return savedState;
        }
        return null;
    }

    @Override
    public void onStop() {
        if (null != curTopView) {
            // Only a button that clearCache made visible is hidden again.
            if (speechButtonShown) {
                View speechButton = curTopView.findViewById(R.id.webview_speech_btn);
                if (null != speechButton) {
                    speechButtonShown = false;
                    speechButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void clearCache() {
        // The button is shown once per tab, only for loads tagged 17 and not on the home url.
        if (curTopView != null && !speechButtonShown && sourceType == 17 && !UrlChecker.isHomeUrl(getUrl())) {
            View speechButton = curTopView.findViewById(R.id.webview_speech_btn);
            if (speechButton != null) {
                speechButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks only report an event, and only when the home manager service is
                        // registered.
                        HomeUiManager service = BrowserServiceRegistry.getInstance().getService("BrowserActivity_HomeUiManager", HomeUiManager.class);
                        if (service != null) {
                            EventReporter.trackEvent("\u8bed\u97f3\u5165\u53e3", "\u8bed\u97f3\u641c\u7d22\u7ed3\u679c\u9875");
                        }
                    }
                });
                speechButtonShown = true;
                speechButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isBlank() {
        // Reports the loading flag.
        return loading;
    }

    @Override
    public boolean isHome() {
        // Reports whether the view can go forward.
        return curView != null && curView.canGoForward();
    }

    @Override
    public boolean isPrivate() {
        // Reports pageLoaded.
        return pageLoaded;
    }

    @Override
    public void pause() {
        if (null != curView) {
            // Pauses the view's timers and media while the tab is hidden; resume reverses it.
            curView.onPause();
        }
    }

    @Override
    public void resume() {
        if (null != curView) {
            curView.onResume();
        }
    }

    @Override
    public String toString() {
        // Gives id, title and url for logging.
        StringBuilder sb = new StringBuilder(100);
        sb.append(tabId);
        sb.append(", incog: ");
        sb.append(", title: ");
        sb.append(getTitle());
        sb.append(", url: ");
        sb.append(getUrl());
        return sb.toString();
    }

}
