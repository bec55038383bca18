/*
 * Shows a web page inside a sliding activity whose title bar works as a back button. onCreate
 * inflates the layout, builds a BrowserWebView through initWebView, adds it to the content frame,
 * loads a page and wires the title click. The title click and onKeyUp both read openBrowserOnBack
 * to choose between bringing BrowserActivity forward and simply finishing. onDestroy detaches and
 * destroys the web view. parseUrl is a static helper that turns a decoded query-style string into
 * a key-value map.
 */
package com.aldenex.account.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.core.SessionManager;
import com.aldenex.BrowserActivity;
import com.aldenex.setting.SlidingActivity;
import com.aldenex.view.TitleBarLayout;
import com.aldenex.webview_checkmode.BrowserWebView;
import com.aldenex.webview_checkmode.BrowserWebViewFactory;
import com.drasavik.instagram.video.downloader.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class LogoffActivity extends SlidingActivity {
    public static final String INTERFACE_NAME = "UserCenter";
    private TitleBarLayout titleBar;
    private FrameLayout contentLayout;
    private BrowserWebView webView;
    /**
     * Read by both the title click and the back key; as an unassigned boolean field it starts
     * false, so both simply close this screen unless it is set.
     */
    private boolean openBrowserOnBack;
    public static final String ACCOUNT_LOGOFF_URL = "";

    private void launchBrowser() {
        if (!isFinishing()) {
            Intent intent = new Intent(this, BrowserActivity.class);
            // With CLEAR_TOP, any activities above an existing BrowserActivity in the task, this
            // one included, are closed rather than a new copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private void initWebView() {
        webView = new BrowserWebView(this);
        new BrowserWebViewFactory(this).attach(getApplicationContext(), webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setNeedInitialFocus(true);
        // With multiple windows off, links that ask for a new window load in this same view.
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setBuiltInZoomControls(false);
        // Wide viewport plus overview mode makes the page honor its viewport meta tag and start
        // zoomed out to fit the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Every override only calls super, so default handling applies; the default
        // shouldOverrideUrlLoading returns false, which keeps navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void applyNightMode(boolean night) {
        titleBar.setNightMode(night);
    }

    /**
     * Splits on '&' and then '=', keeping only the first two parts; e.g. "a=1&b&c=x=y" gives {a=1,
     * b="", c=x}. A later duplicate key overwrites an earlier one. The input must not be null, and
     * an empty string returns an empty map.
     */
    public static Map<String, String> parseUrl(String url) {
        Map<String, String> params = new HashMap<>();
        if (url.length() <= 0) {
            return params;
        }
        try {
            // The whole string is decoded before splitting, so an encoded "%26" becomes a real
            // separator. A malformed percent escape throws IllegalArgumentException, which this
            // catch does not handle.
            url = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String[] pairs = url.split("[&]");
        // Covers inputs made only of separators: "&&".split gives an empty array because trailing
        // empty strings are dropped.
        if (pairs.length <= 0) {
            return params;
        }

        for (String pair : pairs) {
            String[] keyValue = pair.split("[=]");
            if (keyValue.length <= 1) {
                params.put(keyValue[0], "");
            } else {
                params.put(keyValue[0], keyValue[1]);
            }
        }
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_web);
        createMask();
        updateImmersionBar();

        titleBar = findViewById(R.id.titlebar);
        final TextView content = findViewById(R.id.abs_title);
        content.setText(R.string.back);
        contentLayout = findViewById(com.google.android.material.R.id.content);
        initWebView();
        // resumeTimers is process-wide, so it restarts JavaScript timers for every WebView if
        // another screen paused them.
        webView.resumeTimers();
        contentLayout.addView(webView);
        Map<String,String> params = parseUrl("I="+ SessionManager.getInstance().getCookie());
        String i = params.get("i");
        String s = params.get("s");
        webView.loadUrl("/");
        applyNightMode(mIsModeNight);

        titleBar.setTitleClickListener(new TitleBarLayout.TitleClickListener() {
            @Override
            public void onTitleClick() {
                if (openBrowserOnBack) {
                    launchBrowser();
                } else {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && openBrowserOnBack) {
            launchBrowser();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent before destroy, and the field is cleared so nothing
        // uses the destroyed instance.
        if (webView != null) {
            contentLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
