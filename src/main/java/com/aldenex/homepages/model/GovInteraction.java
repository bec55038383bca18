/*
 * Exposes back() to page JavaScript through the WebView bridge; each call moves the held WebView
 * back one history entry, but only when there is one to go back to.
 */
package com.aldenex.homepages.model;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.app.core.Logger2;
import com.aldenex.INoProGuard;

public class GovInteraction implements INoProGuard {
    private WebView mWebView;

    public static final String GOV_INTERACTION_NAME = "specialsites";

    public GovInteraction(WebView webView){
        mWebView = webView;
    }

    @JavascriptInterface
    public void back() {
        Logger2.log("wb","GovInteraction back()......");
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }
}
