/*
 * Switches web pages between night and day looks. It first injects a script into a WebView and
 * then calls applyNightMode() or removeNightMode() on the page, setting the WebView background to
 * black or white. A process-wide flag is set to 0 on the first enable and back to -1 on disable. A
 * full-screen popup lets the user toggle night mode and saves the choice through the settings
 * manager.
 */
package com.app.core;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.webframe.UrlUtils;
import com.drasavik.instagram.video.downloader.R;

public class NightModeWebHelper {
    /**
     * -1 means off; the first enable sets it to 0, and later enables leave it unchanged.
     */
    private static int nightModeState = -1;

    public static String getNightModeScript() {
        return NightModeJs.getContent();
    }

    public static void setNightMode(boolean mode, WebView webView) {
        if (webView == null) {
            return;
        }
        try {
            String js = NightModeWebHelper.getNightModeScript();
            final String injectJs = "javascript:" + js;
            // The script is injected on every call, always ahead of the enable or disable step.
            WebViewUtils.evaluateOrLoad(webView, injectJs);
            if (mode) {
                enableNightMode(webView);
                if (nightModeState == -1) {
                    nightModeState = 0;
                }
            } else {
                disableNightMode(webView);
                nightModeState = -1;
            }
        } catch (Exception e) {
            // Any failure is only printed, and the state flag keeps its previous value.
            e.printStackTrace();
        }
    }

    public static void showNightModePopup(Activity activity) {
        if (activity == null) {
            return;
        }
        com.aldenex.view.NightChangeView.NightModeListener listener = new com.aldenex.view.NightChangeView.NightModeListener() {
            @Override
            public void onNightModeChanged(boolean enabled) {
                // The listener only stores the choice; it does not touch any WebView.
                SettingsManager
                        .getInstance().setNightModeEnabled(enabled);
            }
        };
        PopupWindow popupWindow = new PopupWindow(activity);
        com.aldenex.view.NightChangeView view = new com.aldenex.view.NightChangeView(activity);
        view.setOnSwitchNightModelListener(listener);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // -1 is MATCH_PARENT, so the popup fills the window; with clipping off it may extend past
        // the screen edges.
        popupWindow.setWindowLayoutMode(-1, -1);
        popupWindow.setClippingEnabled(false);
        popupWindow.setWidth(-1);
        popupWindow.setHeight(-1);
        view.setPop(popupWindow);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(CompatBrowser.getApplication(), R.drawable.color_black));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // Nothing is shown over an activity that is finishing; 17 is Gravity.CENTER.
        if (!activity.isFinishing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), 17, 0, 0);
        }
    }

    private static void disableNightMode(WebView webView) {
        if (webView != null) {
            // -1 as an ARGB int is opaque white.
            webView.setBackgroundColor(-1);
            // When UrlUtils.alwaysFalse accepts the page URL, a page element is clicked instead of
            // calling removeNightMode().
            if (UrlUtils.alwaysFalse(webView.getUrl())) {
                WebViewUtils.evaluateOrLoad(webView, "javascript: if(!document.querySelector('.sun')){document.querySelector('.sun').click()}");
            } else {
                String script = "javascript:" + "removeNightMode()";
                WebViewUtils.evaluateOrLoad(webView, script);
            }
        }
    }

    public static void enableNightMode(WebView webView) {
        if (webView != null) {
            // -16777216 is 0xFF000000, opaque black.
            webView.setBackgroundColor(-16777216);
            if (UrlUtils.alwaysFalse(webView.getUrl())) {
                WebViewUtils.evaluateOrLoad(webView, "javascript: if(!document.querySelector('.moon')){document.querySelector('.moon').click();}");
            } else {
                String script = "javascript:" + "applyNightMode()";
                WebViewUtils.evaluateOrLoad(webView, script);
            }
        }
    }
}
