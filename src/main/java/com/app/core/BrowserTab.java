/*
 * Defines the operations one browser tab offers: lifecycle hooks (attach, start, pause, resume,
 * stop, detach, destroy), binding a WebView, loading, reloading and going back, showing or hiding
 * progress, guide and error views, and queries for title, URL, icon, snapshot, privacy and
 * security state. The interface enforces no call order.
 */
package com.app.core;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.aldenex.homepages.hotwords.db.HotWordsEntity;
import com.aldenex.view.ErrorPageView;
import com.aldenex.view.GuideForwardOrBackView;

import java.util.Map;

public interface BrowserTab {
    void onAttach();

    void bindWebView(WebView webView);

    void onDetach();

    void setGuideView(GuideForwardOrBackView guideView);

    boolean isLoading();

    void showProgress();

    void hideProgress();

    void setAppId(String appId);

    void showGuide();

    void hideGuide();

    void loadUrl(String url, Map<String, String> header, int reqId);

    WebView getWebView();

    boolean isHome();

    void reloadPage();

    void setNightMode(boolean enabled);

    Bitmap getIcon();

    boolean isPrivate();

    long getId();

    void pause();

    void resume();

    Bitmap getSnapshot();

    String getTitle();

    String getUrl();

    void destroy();

    void addErrorView(View errorView);

    void setHotWord(HotWordsEntity hotWord);

    View getContentView();

    boolean canGoBack();

    void attachWebView(WebView webView, boolean enabled);

    void clearErrorView();

    void onStart();

    /**
     * Returns an Android Bundle, the standard container for saved instance state.
     */
    Bundle saveState();

    void clearCache();

    void onStop();

    boolean isErrorShown();

    String getSearchText();

    ErrorPageView getErrorPageView();

    boolean isBlank();

    boolean isSecurePage();

    void refresh();

    void goBack();

    String getUrlText();
}
