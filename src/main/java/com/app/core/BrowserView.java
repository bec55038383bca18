package com.app.core;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.aldenex.share.ShareDialog;

/**
 * Contract between browser logic and the screen showing tabs, navigation, page state and extra
 * views. It declares no behavior itself.
 */
public interface BrowserView {

    void addTab(BrowserTab tab);

    void updateTab(BrowserTab tab);

    void setTabCount(int count);

    void selectTab(BrowserTab tab);

    void saveTab(BrowserTab tab);

    void showTab(BrowserTab tab);

    void closeTab(BrowserTab tab);

    void removeTab(BrowserTab tab);

    void hideTab(BrowserTab tab);

    boolean isTabSelected();

    void openInNewTab(final BrowserTab tab);

    void loadUrl(String url);

    void refreshPage();

    View getWebView();

    void goBack();

    void goForward();

    void reload();

    void stopLoading();

    boolean canGoBack();

    boolean canGoForward();

    boolean hasHistory();

    boolean isLoading();

    void setRefreshing(boolean isRefreshing);

    void setProgress(int progress);

    void setDesktopMode(boolean isDesktop);

    void setFullscreen(boolean enter);

    void setScrollPosition(int scrollX, int scrollY);

    void setTitle(String title);

    void setCurrentUrl(String url);

    void clearHistory();

    boolean isPrivate();

    void setPrivateMode(boolean isPrivate);

    void setUiTheme(int uiTheme);

    /**
     * callback comes from WebChromeClient and is how the WebView is told the custom view was
     * hidden.
     */
    void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    boolean hasVideo();

    boolean isShowingHome();

    boolean isIncognito();

    View getHomeView();

    View getErrorView();

    FrameLayout getCustomViewContainer();

    FrameLayout getRootLayout();

    ShareDialog getShareDialog();

    void showHome();

    void showErrorPage(BrowserTab tab, int errorCode, String description);
}
