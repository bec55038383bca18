/*
 * Filters web requests and pages for ad blocking. shouldInterceptRequest swaps a resource for a
 * one-byte placeholder when filtering applies to the host and the engine matches the URL.
 * onPageFinished injects the engine's scripts into the page whose URL was last given to
 * setPageUrl. setPageUrl has to come first, because injection reads only that stored field and
 * does nothing while it is empty. stopAdTimer tells the injected module to stop and clears the
 * engine's record of visited URLs.
 */
package com.app.core;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

public class AdBlockWebHelper {

    private static final String TAG = "q82";

    private String pageUrl;

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * Filtering applies only when the global preference is on and the host URL is not on the
     * engine's whitelist.
     */
    private boolean isFilteringEnabledFor(String url) {
        return AdblockPrefs.getState() && !AdBlockEngine.getInstance().isWhitelisted(url);
    }

    public WebResourceResponse shouldInterceptRequest(WebView webView, String url, String hostUrl, ArrayList<String> alreadyIntercept) {
        if (webView == null) return null;
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(hostUrl)) return null;
        // A URL already in the caller's list returns null at once, leaving the request to the
        // WebView.
        if(alreadyIntercept != null && alreadyIntercept.size()>0){
            for(String intercept: alreadyIntercept){
                if(TextUtils.equals(intercept,url)){
                    return null;
                }
            }
        }
        // Matching, logging and the visited record all use at most the first 150 characters; a
        // 200-character URL is checked as its 150-character prefix.
        if (url.length() > 150) {
            url = url.substring(0, 150);
        }
        if(isFilteringEnabledFor(hostUrl) && AdBlockEngine.getInstance().shouldBlock(url, hostUrl)) {
            Logger2.debug(TAG, "match block url:"+url+" HostUrl:"+hostUrl);
            AdBlockEngine.getInstance().addVisitedUrl(url);
            // A one-byte text/html body stands in for the blocked resource, while returning null
            // lets the WebView load it normally.
            return new WebResourceResponse("text/html", "UTF-8", new ByteArrayInputStream(new byte[1]));
        }
        return null;
    }

    public void onPageFinished(WebView webView) {
        if (webView == null) return;
        injectAdBlockScript(webView);
    }

    private void injectAdBlockScript(WebView webView) {
        String url = pageUrl;
        if (webView == null) return;
        if(TextUtils.isEmpty(url)) return;
        if (isFilteringEnabledFor(url)) {
            String jsInWebview = AdBlockEngine.getInstance().buildAdblockScript(url);
            Logger2.debug("WebAdBlockHelper", "jsInWebview : "+jsInWebview);
            if(jsInWebview != null) {
                // The start call follows the built script and is skipped along with it when the
                // engine returns null.
                WebViewUtils.evaluateOrLoad(webView, "javascript:" + jsInWebview);
                WebViewUtils.evaluateOrLoad(webView, "javascript:universalAdbModule.start();");
            }
            // The local ad script is built and injected whether or not the main script was null.
            String localAdScript = AdBlockEngine.getInstance().buildLocalAdScript(url);
            if(!TextUtils.isEmpty(localAdScript)) WebViewUtils.evaluateOrLoad(webView, "javascript:" + localAdScript);
        }
    }

    public void stopAdTimer(WebView webView){
        if (webView == null) return;
        // The flag is set only if the module exists on the page; the visited URLs are cleared
        // either way.
        WebViewUtils.evaluateOrLoad(webView, "javascript:" +
                "if (window.universalAdbModule != undefined) {window.stopAdTimer=true;}");
        AdBlockEngine.getInstance().clearVisitedUrls();
    }

}
