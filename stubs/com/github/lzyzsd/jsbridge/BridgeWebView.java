// Stand-in for JsBridge's BridgeWebView: a WebView with a two-way bridge to the page.
// Page -> native: window.WebViewJavascriptBridge.callHandler(name, data, callback) reaches the
// BridgeHandler registered under name through an @JavascriptInterface; the handler answers through
// its CallBackFunction, which calls back into the page's callback.
// Native -> page: callHandler(name, data, callback) evaluates JavaScript that runs the page's handler
// registered with WebViewJavascriptBridge.registerHandler(name, fn(data, respond)); respond(x)
// reaches the CallBackFunction. Calls made before the first page finished loading wait for it.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    /** Installs window.WebViewJavascriptBridge once per page and fires WebViewJavascriptBridgeReady. */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var n=window." + NATIVE_NAME + ",handlers={},callbacks={},uid=0,defaultHandler=null;"
            + "function str(d){return d==null?null:(typeof d==='string'?d:JSON.stringify(d));}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){defaultHandler=h;},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:function(name,data,cb){"
            + "if(typeof data==='function'){cb=data;data=null;}"
            + "var id='';if(cb){id='cb_'+(++uid)+'_'+Date.now();callbacks[id]=cb;}"
            + "n.send(name,str(data),id);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];if(cb){delete callbacks[id];cb(data);}},"
            + "_handleMessageFromNative:function(name,data,id){"
            + "var respond=function(r){if(id)n.response(id,str(r));};"
            + "var h=handlers[name]||defaultHandler;if(h){h(data,respond);}else{respond(null);}}"
            + "};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /** Scripts of callHandler calls made before the first page finished; null afterwards. */
    private List<String> startupScripts = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler == null) {
            handlers.remove(handlerName);
        } else {
            handlers.put(handlerName, handler);
        }
    }

    /** Runs the page's handler named handlerName with data; its answer goes to callback. */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        runOnMain(() -> {
            String id = "";
            if (callback != null) {
                id = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(id, callback);
            }
            String script = "window.WebViewJavascriptBridge._handleMessageFromNative("
                    + js(handlerName) + "," + js(data) + "," + js(id) + ");";
            if (startupScripts != null) {
                startupScripts.add(script);
            } else {
                evaluateJavascript(BRIDGE_JS + script, null);
            }
        });
    }

    /** Called by BridgeWebViewClient when a page has finished loading. */
    void onPageFinished() {
        evaluateJavascript(BRIDGE_JS, null);
        List<String> pending = startupScripts;
        startupScripts = null;
        if (pending != null) {
            for (String script : pending) {
                evaluateJavascript(script, null);
            }
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private static String js(String s) {
        return s == null ? "null" : JSONObject.quote(s);
    }

    /**
     * The object the page's bridge script talks to; called on a WebView background thread. Public,
     * so the WebView can reach its methods by reflection.
     */
    public final class NativeSide {
        private NativeSide() {
        }

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(() -> {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler == null) return;
                handler.handler(data, responseData -> {
                    if (callbackId == null || callbackId.isEmpty()) return;
                    runOnMain(() -> evaluateJavascript(
                            "window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._handleResponse("
                                    + js(callbackId) + "," + js(responseData) + ");", null));
                });
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mainHandler.post(() -> {
                CallBackFunction callback = responseCallbacks.remove(callbackId);
                if (callback != null) {
                    callback.onCallBack(data);
                }
            });
        }
    }
}
