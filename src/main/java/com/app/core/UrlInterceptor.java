/*
 * Called from a tab's URL loading hook; a true return means the WebView must not load the URL. Web
 * schemes and scheme-less URLs fall through to the page. Other URLs become a browsable intent and
 * are dropped, launched, or held behind a confirmation dialog. At most one dialog is kept in the
 * dialog field, and dismiss clears it.
 */
package com.app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.aldenex.widget.CustomDialog;

import java.net.URISyntaxException;

/**
 * Decides for a tab whether a link leaves the browser. Web links (http, https, file, about, data,
 * javascript) load in the page. Any other scheme opens another app, as the open-app rules for the
 * current site say (OpenAppRouter): 3 blocks it, 2 opens it at once, anything else asks first.
 */
public class UrlInterceptor {
    private final BrowserWindow controller;
    private CustomDialog dialog;

    public UrlInterceptor(BrowserWindow controller) {
        this.controller = controller;
    }

    public boolean shouldOverride(BrowserTab tab, WebView view, String url) {
        if (url == null) {
            return false;
        }
        // Relative or scheme-less strings have no scheme and are left to the WebView.
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase();
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file")
                || scheme.equals("about") || scheme.equals("data") || scheme.equals("javascript")) {
            return false;
        }
        final Intent intent;
        try {
            // Other schemes, such as tel: or market:, become a plain VIEW intent for the URI.
            intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            // A malformed intent: URL is still consumed, so the WebView does not try to load it.
            return true;
        }
        // Adding BROWSABLE and clearing the component and selector limit the intent to activities
        // that accept browser links, not a component named inside the URL.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        // Rules are looked up by the host of the page being shown, not of the target URL.
        String page = view == null ? null : UrlHashUtil.getHost(view.getUrl());
        int action = OpenAppRouter.resolveOpenAction(page, url);
        if (action == 3) {
            return true;
        }
        if (action == 2) {
            startApp(intent);
            return true;
        }
        Activity activity = controller.getActivity();
        // Without a live activity no dialog can be shown, so the URL is consumed and nothing
        // opens.
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        // Any earlier dialog is closed before a new one takes its place in the field.
        dismiss();
        dialog = new CustomDialog(activity);
        dialog.show();
        dialog.setMessage("\u662f\u5426\u5141\u8bb8\u7f51\u9875\u6253\u5f00\u5176\u4ed6\u5e94\u7528\uff1f");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                startApp(intent);
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return true;
    }

    private void startApp(Intent intent) {
        Activity activity = controller.getActivity();
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so isShowing returns false after any
        // dismiss.
        dialog = null;
    }
}
