/*
 * Serves as the bridge object for a touch script, which getJs reads from the asset js/touch.js.
 * Only webTouchStart acts. It logs the draggable flag and posts it to the main thread. There the
 * flag is applied if the WebView is a BrowserWebView or a BrowserBridgeWebView; other view types
 * ignore it. The other interface methods have empty bodies, so calls to them from the script do
 * nothing.
 */
package com.aldenex.js;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.app.core.FileUtils;
import com.app.core.Logger2;
import com.aldenex.INoProGuard;
import com.aldenex.webview_checkmode.BrowserBridgeWebView;
import com.aldenex.webview_checkmode.BrowserWebView;

public class OperaStub implements INoProGuard {

    private WebView mWebView;
    public static final String OPERA_CALL_BACK = "OperaCallback";
    /**
     * Bound to the main looper because JavaScript interface calls come in on a background thread,
     * while view state must change on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public OperaStub(WebView webView) {
        mWebView = webView;
    }

    public static String getJs() {
        // Reads the asset on every call; nothing is cached here.
        return FileUtils.readAsset("js/touch.js");
    }

    @JavascriptInterface
    public void onClick() {

    }

    /**
     * 某一手势操作结束
     */
    @JavascriptInterface
    public void webTouchOver() {

    }

    /**
     * 某一手势操作开始
     *
     * @param draggable 是否可拖拽
     */
    @JavascriptInterface
    public void webTouchStart(final boolean draggable, boolean overScroll) {
        Logger2.logVerbose("check_js", "draggable = " + draggable);
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView instanceof BrowserWebView) {
                        ((BrowserWebView) mWebView).setDraggable(draggable);
                    } else if (mWebView instanceof BrowserBridgeWebView) {
                        ((BrowserBridgeWebView) mWebView).setDraggable(draggable);
                    }
                }
            });
        }
    }

    @JavascriptInterface
    public void preload(String interfaceName, String extras) {

    }

    /**
     * 在一个新窗口中载入网页
     */
    @JavascriptInterface
    public void setOpenInNewTab() {

    }

    /**
     * 记录新的历史记录
     */
    @JavascriptInterface
    public void historyPushState(String data, String title) {

    }

    /**
     * 前进或后退多少页(正向前进，负数为后退)
     */
    @JavascriptInterface
    public void historyGo(int value) {

    }

    /**
     * 后退一页
     */
    @JavascriptInterface
    public void historyBack() {

    }

    /**
     * 前进一页
     */
    @JavascriptInterface
    public void historyForward() {

    }

    @JavascriptInterface
    public void setHasMediaPlaying(boolean hasPlaying) {

    }
}
