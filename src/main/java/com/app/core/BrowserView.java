/*
 * Contract between browser logic and the screen that shows it. It covers creating, selecting and
 * closing tabs, page navigation and history queries, and load progress and refresh state. It also
 * covers night, fullscreen and private modes, and access to the home, error, custom-view and root
 * views. It holds no code itself, so every ordering and state rule belongs to implementers.
 */
package com.app.core;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.aldenex.share.ShareDialog;

public interface BrowserView {

    void addTab(BrowserTab tab);

    void updateTab(BrowserTab tab);

    void setTabCount(int count);

    void selectTab(BrowserTab tab);

    void showTab(BrowserTab tab);

    void closeTab(BrowserTab tab);

    void openInNewTab(final BrowserTab tab);

    void loadUrl(String url);

    View getWebView();

    void goBack();

    void goForward();

    void stopLoading();

    boolean canGoBack();

    boolean canGoForward();

    boolean hasHistory();

    boolean isLoading();

    void setRefreshing(boolean isRefreshing);

    void setProgress(int progress);

    void setNightMode(boolean nightMode);

    void setFullscreen(boolean enter);

    void setScrollPosition(int scrollX, int scrollY);

    void setTitle(String title);

    void setCurrentUrl(String url);

    void clearHistory();

    boolean isPrivate();

    void setPrivateMode(boolean isPrivate);

    /**
     * Takes the same three values that WebChromeClient.onShowCustomView supplies, so a chrome
     * client can pass a page's custom view, its requested orientation and its callback straight
     * through.
     */
    void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    boolean isShowingHome();

    boolean isIncognito();

    View getHomeView();

    View getErrorView();

    FrameLayout getCustomViewContainer();

    FrameLayout getRootLayout();

    ShareDialog getShareDialog();

    void showHome();

    void showErrorPage(BrowserTab tab, int errorCode, String description);

    void switchToTab(BrowserTab tab);

    void onTabLoaded(BrowserTab tab);

    void onTabCommitted(BrowserTab tab);

    void onTabsChanged();

    void updateProgress(int progress);

    void onDataLoading();

    boolean isAddSelectDialogShowing();

    boolean dismissShareDialog();

    void closeTabsDialog();
}
