/*
 * Contract for the browser's main window, extending Service2. It covers the tab lifecycle (open,
 * create, select, close and restore), back and forward navigation, and page and WebView callbacks.
 * It also covers the toolbar, bottom bar, menu, fullscreen and custom-view state, and Activity
 * lifecycle events. It declares methods only, so all behaviour lives in implementations.
 */
package com.app.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.aldenex.webframe.Tab;
import com.aldenex.webframe.TabGroup;

public interface BrowserWindow extends Service2 {
    void closeAllTabs();
    void closeCurrentTab();
    String getCurrentTitle();
    boolean isViewActive();
    boolean canGoBack();
    boolean canRestoreTabs();
    void restoreState();
    void restoreFromIntent(Bundle bundle, Intent intent, long id, boolean restore);
    WebViewProvider getTabPanel();
    /**
     * Takes a URL plus background and setActive flags and an int type; createTab takes the same
     * two flags without a URL or type.
     */
    BrowserTab openNewTab(String url, boolean background, boolean setActive, int type);
    BrowserTab createTab(boolean background, boolean setActive);
    View getContentView();
    void onHistoryChanged(String url, int index);
    boolean isTabPinned(BrowserTab tab);
    void dismissPopups();
    void goForward();
    void setNightMode(boolean nightMode);
    void resetTabBar();
    /**
     * Returns the webframe TabGroup, whereas getTabPanel returns a WebViewProvider.
     */
    TabGroup getTabController();
    void setTabSelected(BrowserTab tab, boolean selected);
    View getBottomBarView();
    void hideKeyboard();
    void setFullscreen(boolean fullscreen);
    boolean isFullscreen();
    boolean isMenuShowing();
    void refreshTabList();
    void goBack();
    boolean hasHistory();
    boolean isTabActive(BrowserTab tab);
    void onActivityResult(int requestCode, int resultCode, Intent intent);
    void onDestroy();
    void setToolbarVisible(boolean visible);
    boolean dispatchKeyEvent(KeyEvent keyEvent);
    void onReceivedTitle(WebView webView, String title);
    /**
     * The ValueCallback takes an array of Uris, the same type the WebView file-chooser callback
     * uses.
     */
    void openFileChooser(ValueCallback<Uri[]> valueCallback, String acceptType, String capture);
    int getTabCount();
    void onTabSelected(BrowserTab tab);
    WebView getWebView();
    Activity getActivity();
    void onMenuClosed();
    void onProgressChanged(BrowserTab tab, String url, int progress);
    void onConfigurationChanged(Configuration configuration);
    boolean hasVideoView();
    void onCustomViewHidden();
    void onResume();
    void onFaviconReceived(BrowserTab tab, WebView webView, Bitmap bitmap);
    void setTitle(String title);
    void onTabLoaded(BrowserTab tab);
    boolean isCustomViewShowing();
    BrowserTab getCurrentTab();
    /**
     * Carries the DownloadListener.onDownloadStart arguments plus the owning tab and a referer.
     */
    void onDownloadStart(BrowserTab tab, String url, String userAgent, String contentDisposition, String mimeType, String referer, long contentLength);
    void onReceivedError(BrowserTab tab, int errorCode, String description);
    boolean isHomePage();
    void onSaveInstanceState();
    /**
     * Takes WebChromeClient.onShowCustomView's view and callback, plus the tab and an int
     * orientation.
     */
    void onShowCustomView(BrowserTab tab, View view, int orientation, WebChromeClient.CustomViewCallback customViewCallback);
    void showMenu();
    void updateTabsUi();
    void onPageFinished(BrowserTab tab, WebView webView, String url);
    void onPause();
    boolean onKeyDown(int keyCode, KeyEvent keyEvent);
    void onTabRemoved(BrowserTab tab);
    BrowserTab getActiveTab();
    View getToolbarView();
    void onPageStarted(BrowserTab tab, WebView webView);
    void onTabClosed(BrowserTab tab);
    /**
     * Boolean hook shaped like WebViewClient.shouldOverrideUrlLoading, with the tab added.
     */
    boolean shouldOverrideUrl(BrowserTab tab, WebView webView, String url);
    String getCurrentUrl();
    void dismissLoading();
    boolean isTabLoading(BrowserTab tab);
    /**
     * Unlike the other tab methods, this takes the webframe Tab type rather than BrowserTab.
     */
    void setCurrentTab(Tab tab);
    Bundle saveState();
    void onPageReady(BrowserTab tab, WebView webView);
}
