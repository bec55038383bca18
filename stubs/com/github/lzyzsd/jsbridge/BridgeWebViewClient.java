// Stand-in for JsBridge's BridgeWebViewClient: when a page finishes loading in a BridgeWebView it
// installs window.WebViewJavascriptBridge there and delivers calls queued before the first page.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    /** Takes any WebView; the bridge is installed only in a BridgeWebView. */
    public BridgeWebViewClient(WebView webView) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view instanceof BridgeWebView) {
            ((BridgeWebView) view).onPageFinished();
        }
    }
}
