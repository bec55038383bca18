/*
 * Supplies the WebView instance that callers operate on.
 */
package com.app.core;

import android.webkit.WebView;

/** WebView 提供者接口 */
public interface WebViewProvider {

   WebView getWebView();
}
