/*
 * Shows one URL from the launching intent in a BrowserWebView under a title bar, and overlays an
 * error page when a load fails. The title text comes from EXTRA_LEFT_TITLE, or a "back" string
 * when that is empty, and tapping the title finishes the activity. A load error with a valid URL
 * records the current page URL and attaches the error page. A later finished load detaches it
 * unless its center content is showing. Retry reloads the recorded URL, Back walks web history
 * first, and onDestroy detaches and destroys the web view.
 */
package com.aldenex;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.app.core.NetworkUtils;
import com.app.core.ResourceUtils;
import com.aldenex.setting.SlidingActivity;
import com.aldenex.view.ErrorPageView;
import com.aldenex.view.TitleBarLayout;
import com.aldenex.webview_checkmode.BrowserWebView;
import com.aldenex.webview_checkmode.BrowserWebViewFactory;
import com.drasavik.instagram.video.downloader.R;

public class WebViewActivity extends SlidingActivity {
    private TitleBarLayout titleBar;
    private BrowserWebView webView;
    /**
     * Null until onReceivedError stores the web view's current URL; reloadPage does nothing while
     * it is empty.
     */
    private String pendingUrl;
    private FrameLayout contentFrame;
    private ErrorPageView errorPageView;

    /**
     * Intent extra keys: the page to load and the text shown in the title bar.
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_LEFT_TITLE = "extra_left_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_web);
        updateImmersionBar();
        createMask();
        titleBar = findViewById(R.id.titlebar);
        // Both the web view and the error page are added to this frame, so the error page sits
        // above the web content when attached.
        contentFrame = findViewById(com.google.android.material.R.id.content);

        String leftTitle = getIntent().getStringExtra(EXTRA_LEFT_TITLE);
        if (TextUtils.isEmpty(leftTitle)) {
            leftTitle = ResourceUtils.getString3(R.string.back);
        }
        titleBar.setTitle(leftTitle);
        titleBar.setTitleClickListener(new TitleBarLayout.TitleClickListener() {
            @Override
            public void onTitleClick() {
                WebViewActivity.this.finish();
            }
        });

        // Built once and reused; it is attached to contentFrame only after a load error.
        errorPageView = new ErrorPageView(this);
        errorPageView.setCallback(new ErrorPageView.RetryCallback() {
            @Override
            public void onRetry() {
                reloadPage();
            }
        });

        webView = new BrowserWebView(this);

        BrowserWebViewFactory webViewFactory = new BrowserWebViewFactory(this);
        // The factory sets up the web view with the application context, not the activity.
        webViewFactory.attach(getApplicationContext(), webView);

        // The title and progress callbacks have empty bodies, so page titles and load progress
        // never reach the title bar.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Only when the network check passes does a new load reset the error page to its
                // non-error layout. Off the main thread, the reset is posted to the view's queue,
                // because views may only be changed on the UI thread.
                if (NetworkUtils.isEnabled(false)) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        errorPageView.updateLayout(false);
                    } else {
                        if (webView != null) {
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    errorPageView.updateLayout(false);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The error page is detached only when it is attached and its center content is
                // not showing; otherwise it stays over the finished page.
                if (!errorPageView.isCenterShowing() && errorPageView != null && errorPageView.getParent() != null) {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        contentFrame.removeView(errorPageView);
                    } else {
                        contentFrame.post(new Runnable() {
                            @Override
                            public void run() {
                                contentFrame.removeView(errorPageView);
                            }
                        });
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Errors whose failing URL is not a valid URL are ignored. The parent check keeps
                // the page from being added twice, since adding a view that already has a parent
                // throws.
                if (URLUtil.isValidUrl(failingUrl)) {
                    // Stores the web view's current URL, not failingUrl, and Retry reloads exactly
                    // this value.
                    pendingUrl = webView.getUrl();
                    if (errorPageView.getParent() == null) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            contentFrame.addView(errorPageView);
                            errorPageView.updateLayout(true);
                        } else {
                            contentFrame.post(new Runnable() {
                                @Override
                                public void run() {
                                    contentFrame.addView(errorPageView);
                                    errorPageView.updateLayout(true);
                                }
                            });
                        }
                    }
                }
            }
        });

        String url = getIntent().getStringExtra(EXTRA_URL);
        contentFrame.addView(webView);
        // With an empty URL the web view is still added but stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // mIsModeNight comes from the superclass; only the title bar is themed here.
        applyNightMode(mIsModeNight);
    }

    private void reloadPage() {
        if (webView != null && !TextUtils.isEmpty(pendingUrl)) {
            webView.loadUrl(pendingUrl);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first; the activity closes only when there is no
        // history left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    private void applyNightMode(boolean isNightMode) {
        titleBar.setNightMode(isNightMode);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is taken out of the layout and its children cleared before destroy, because
        // the platform expects destroy to be called on a detached WebView.
        if (webView != null) {
            contentFrame.removeView(webView);
            webView.removeAllViews();
            webView.freeMemory();
            webView.destroy();
        }
    }

}
