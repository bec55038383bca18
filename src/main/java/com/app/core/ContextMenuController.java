/*
 * Builds the long-press popup for a browser WebView from its hit-test result and wires each button
 * to an action. Links get open, background-open, copy and ad-mark buttons; images go through
 * setupImageMenu; image links get view, save, open and ad-mark buttons. Opening an image link is
 * asynchronous: the WebView answers requestFocusNodeHref with a message that handleMessage routes,
 * using the browserCallback stored by the latest onCreateContextMenu call. The ad-mark button
 * injects a script that hides the pressed element and reports it through a JavaScript interface.
 */
package com.app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.aldenex.PhotoViewPagerActivity;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.downloadprovider.downloads.DownloadHelpers;
import com.aldenex.js.adblock.AdBlockApiForJs;
import com.aldenex.view.TitleBar;
import com.aldenex.webframe.UrlUtils;
import com.aldenex.webframe.WebViewLongClickControl;
import com.aldenex.webview_checkmode.BrowserWebView;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

import java.util.ArrayList;

public class ContextMenuController implements MessageCallback {

    /**
     * Set by each onCreateContextMenu call that passes the hit-type checks. handleMessage ignores
     * every message while this is still null, so the asynchronous open actions work only after a
     * menu has been shown.
     */
    private BrowserWindow browserCallback;
    /**
     * Replaced by a new ImageShareTask on every share click, so only the latest task is
     * referenced.
     */
    private ImageShareTask shareTask;
    /**
     * Constructed with this controller. Its messages carry code 101 and a button id in arg1, which
     * is the shape handleMessage checks for.
     */
    private WeakHandler messageHandler = new WeakHandler(this);

    /**
     * Ignores empty or null text. The text goes to the clipboard through the application context
     * and is also saved under CLIPBOARD_URL_INTERNAL in PreferenceStore; the activity is used only
     * for the confirmation toast.
     */
    private void copyToClipboard(Activity activity, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardUtils.copyToClipboard(CompatBrowser.getApplication(), text);
        PreferenceStore.putString("CLIPBOARD_URL_INTERNAL", text.toString());
        CustomToast.showLongToast(activity, CompatBrowser.getApplication().getString(R.string.copy_toast_text));
    }

    /**
     * Makes a value fit inside a single-quoted JavaScript literal. ASCII letters, digits and the
     * listed URL punctuation pass through unchanged. Every other UTF-16 unit becomes a backslash-u
     * escape with four hex digits, so quotes and backslashes cannot end the literal. A null value
     * becomes the text null. For example, a space (0x20) becomes backslash-u 0020, and a percent
     * sign is escaped too and restored when JavaScript parses the literal.
     */
    private static String toJsStringContent(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "-._~:/?#[]@!$&()*+,;=".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Integer.toHexString yields one to four lowercase hex digits for a char, so
                // left-padding with zeros always gives exactly four; for example, 0x7 becomes
                // 0007.
                for (int p = hex.length(); p < 4; p++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    /**
     * Every caller in this class checks URLUtil.isNetworkUrl before handing the URL over.
     */
    private void downloadImage(Activity activity, final String url) {
        DownloadHelpers.addImageDownload(activity, url, "");
    }

    /**
     * Does nothing without a control or a URL. Each tracked action reports news_page or web_page
     * depending on isFromNews, and the ad-mark button is set up last with the same URL.
     */
    private void setupImageMenu(final Activity activity, final WebViewLongClickControl control, final String url, final WebView webView, final boolean isFromNews) {
        if (control == null || url == null) {
            return;
        }

        View menuCurrent = control.showMenu(1);
        View button = menuCurrent.findViewById(R.id.button_viewimage);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                control.dismiss();
                openPhotoViewer(activity, url, isFromNews);
                if (isFromNews) {
                    EventReporter.trackEvent("longpress_pic_view", "news_page");
                } else {
                    EventReporter.trackEvent("longpress_pic_view", "web_page");
                }
            }
        });

        button = menuCurrent.findViewById(R.id.button_saveimage);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                control.dismiss();
                // Only http or https URLs are downloaded, but the menu is dismissed and the event
                // tracked either way.
                if (URLUtil.isNetworkUrl(url)) {
                    downloadImage(activity, url);
                }
                if (isFromNews) {
                    EventReporter.trackEvent("longpress_pic_save", "news_page");
                } else {
                    EventReporter.trackEvent("longpress_pic_save", "web_page");
                }
            }
        });

        button = menuCurrent.findViewById(R.id.button_shareimage);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTask = new ImageShareTask(activity);
                shareTask.execute(url);
                control.dismiss();
                if (isFromNews) {
                    EventReporter.trackEvent("longpress_pic_share", "news_page");
                } else {
                    EventReporter.trackEvent("longpress_pic_share", "web_page");
                }
            }
        });

        Button adMarkButton = (Button) menuCurrent.findViewById(R.id.button_ad_mark);
        setupAdMarkButton(activity, adMarkButton, menuCurrent, webView, url, control);

    }

    /**
     * Hides the button and its divider when the ad-block preference is off or the current page is
     * whitelisted; otherwise it wires the click that marks the element. A null button or parent
     * view is skipped rather than dereferenced.
     */
    private void setupAdMarkButton(final Activity activity, Button button, View parentView, final WebView webView, final String url, final WebViewLongClickControl control) {
        if (AdblockPrefs.getState()) {
            // The whitelist check uses the page URL of the WebView, not the pressed link.
            if (webView != null && AdBlockEngine.getInstance().isWhitelisted(webView.getUrl())) {
                if (button != null) {
                    button.setVisibility(View.GONE);
                }
                if (parentView != null) {
                    parentView.findViewById(R.id.divider_above_ad_mark).setVisibility(View.GONE);
                }
            } else {
                if (button != null) {
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marking runs only while fewer than 2000 rules are stored. At 2000 or
                            // more, a short toast is shown instead and no script runs.
                            if (AppJumpRuleStore.getInstance().getRuleCount() < 2000) {
                                if (webView != null) {
                                    // The script calls window.universaladb.record, so this
                                    // registered name must stay in step with the script text.
                                    webView.addJavascriptInterface(new AdBlockApiForJs(), "universaladb");
                                    EventReporter.reportEvent("adblock_sign");
                                    // Hides the element matching the url (link first, then image) and records it
                                    String jsUrl = toJsStringContent(url);
                                    // Used only in the record call for the case where no matching
                                    // element is found.
                                    String jsPageUrl = toJsStringContent(webView.getUrl());
                                    StringBuilder sb = new StringBuilder();
                                    // Both the target and each candidate href or src pass through
                                    // unescape, so percent-encoded and decoded forms compare
                                    // equal. A candidate also matches the target with a trailing
                                    // slash added. The first match wins, and images are searched
                                    // only when no link matched.
                                    sb.append("javascript:")
                                            .append("url=unescape('")
                                            .append(jsUrl)
                                            .append("');")
                                            .append("var ls=document.getElementsByTagName(\"a\");var el=null;")
                                            .append("for(var i=0,l=ls.length;i<l;i++){")
                                            .append("el=ls[i];if(unescape(el.href)==url||unescape(el.href)==(url+\"/\")){")
                                            .append("break")
                                            .append("}else{")
                                            .append("el=null")
                                            .append("}")
                                            .append("}")
                                            .append("if(!el){")
                                            .append("ls=document.getElementsByTagName(\"img\");el=null;")
                                            .append("for(var i=0,l=ls.length;i<l;i++){")
                                            .append("el=ls[i];if(unescape(el.src)==url||unescape(el.src)==(url+\"/\")){")
                                            .append("break")
                                            .append("}else{")
                                            .append("el=null")
                                            .append("}")
                                            .append("}")
                                            .append("}");
                                    // Climbs while each ancestor exists and has fewer than four
                                    // element children, moving el to every such ancestor with an
                                    // id or class. For example, a link inside li.ad inside a ul of
                                    // five items stops at the ul and hides li.ad as .ad. The
                                    // selector prefers a trimmed id over a trimmed class, and
                                    // record gets the page URL, host, target, selector and whether
                                    // hiding took effect.
                                    sb.append("if(el){")
                                    .append("var el2=el;")
                                    .append("while(true){")
                                    .append("el2=el2.parentNode;")
                                    .append("if(!el2||el2.childElementCount>=4){")
                                    .append("break")
                                    .append("}")
                                    .append("if(el2.id||el2.className){")
                                    .append("el=el2")
                                    .append("}")
                                    .append("}")
                                    .append("el2=el;")
                                    .append("var elk=(el2.id?\"#\"+el2.id.replace(/^\\s+|\\s+$/gm,\"\"):")
                                    .append("\".\"+el2.className.replace(/^\\s+|\\s+$/gm,\"\"));")
                                    .append("el2.style.display=\"none\";")
                                    .append("var ht=location.host;var url=location.href;")
                                    .append("window.universaladb.record(url,ht,'" + jsUrl + "',elk,el2.style.display==\"none\")")
                                    .append("}").append("else{")
                                    .append("window.universaladb.record('" + jsPageUrl + "',null,'" + jsUrl + "',null,false)")
                                    .append("};");
                                    // A javascript: URL runs the script in the page currently
                                    // loaded in this WebView.
                                    webView.loadUrl(sb.toString());
                                }
                            } else {
                                Toast.makeText(activity, "已经达到广告标识上限，请在设置中删除后再进行标记", Toast.LENGTH_SHORT).show();
                            }
                            if (control != null) {
                                control.dismiss();
                            }
                        }
                    });
                }
            }

        } else {
            if (button != null) {
                button.setVisibility(View.GONE);
            }
            if (parentView != null) {
                parentView.findViewById(R.id.divider_above_ad_mark).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Acts only on code 101 once browserCallback is set. The link comes from the url entry,
     * falling back to src when that is empty. arg1 holds the pressed button id: button_openwin
     * calls openNewTab and button_openbackground calls onReceivedTitle. Any other id, or an empty
     * link, does nothing.
     */
    @Override
    public void handleMessage(Message msg) {
        if (browserCallback != null && msg != null && msg.getData() != null) {
            if (msg.what == 101) {
                String url = (String) msg.getData().get("url");
                String src = (String) msg.getData().get("src");
                if (TextUtils.isEmpty(url)) url = src;
                if (!TextUtils.isEmpty(url)) {
                    // msg.obj is the WebView given to obtainMessage; anything else passes null to
                    // onReceivedTitle.
                    WebView webview = (msg.obj instanceof WebView) ? (WebView) msg.obj : null;

                    switch (msg.arg1) {
                        case R.id.button_openwin:
                            browserCallback.openNewTab(url, true, false, 0);
                            break;

                        case R.id.button_openbackground:
                            browserCallback.onReceivedTitle(webview, url);
                            break;

                        default:
                            break;
                    }
                }
            }

        }
    }

    /**
     * Ignores title bars, non-WebView views, and hits that are unknown or on editable text. For
     * other hits it builds a WebViewLongClickControl, places it at the last click point, attaches
     * it to the WebView, then fills the menu by hit type. Other hit types leave the control
     * attached with no menu shown.
     */
    public void onCreateContextMenu(final Activity activity, final BrowserWindow browserCallback, ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

        if (view instanceof TitleBar) return;
        if (!(view instanceof WebView)) return;

        final WebView webView = (WebView) view;
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null) {
            return;
        }
        int type = result.getType();
        if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
            return;
        }

        if (type == WebView.HitTestResult.EDIT_TEXT_TYPE) {
            return;
        }

        // Kept in the field because handleMessage needs it later for the asynchronous open
        // actions.
        this.browserCallback = browserCallback;
        final WebViewLongClickControl control = new WebViewLongClickControl(activity);
        // The cast requires the pressed WebView to be a BrowserWebView, whose last click
        // coordinates go to setTouchPoint.
        control.setTouchPoint((int) ((BrowserWebView) webView).getClickX(), (int) ((BrowserWebView) webView).getClickY());
        // When a service is registered under this key, its height becomes the menu's top offset;
        // otherwise no offset is set.
        TitleBarController.HeightProvider barService = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Addressbarservice", TitleBarController.HeightProvider.class);
        if (barService != null) {
            control.setTopOffset(barService.getHeight());
        }

        control.attachTo(webView);

        View menuCurrent;
        final String extra = result.getExtra();

        switch (type) {
            // A link menu appears only for a non-empty extra that UrlUtils.isUrl accepts;
            // otherwise the method returns with the control already attached.
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                if (TextUtils.isEmpty(extra)) {
                    return;
                }
                if (!UrlUtils.isUrl(extra)) {
                    return;
                }

                menuCurrent = control.showMenu(0);
                if (menuCurrent != null) {
                    menuCurrent.findViewById(R.id.button_openwin).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            browserCallback.openNewTab(extra, true, false, 0);
                            control.dismiss();
                        }
                    });

                    menuCurrent.findViewById(R.id.button_openbackground).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            browserCallback.onReceivedTitle(webView, extra);
                            control.dismiss();
                        }
                    });

                    menuCurrent.findViewById(R.id.button_copylink).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            copyToClipboard(activity, extra);
                            control.dismiss();
                        }
                    });
                    Button adMarkButton = (Button) menuCurrent.findViewById(R.id.button_ad_mark);
                    setupAdMarkButton(activity, adMarkButton, menuCurrent, webView, extra, control);

                }

                break;

            case WebView.HitTestResult.IMAGE_TYPE:
                setupImageMenu(activity, control, extra, webView, false);
                break;
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                // For image links the hit extra is the image source, not the link. Concatenation
                // turns a null extra into the text null for the viewer.
                final String url = "" + extra;
                menuCurrent = control.showMenu(3);
                if (menuCurrent != null) {
                    menuCurrent.findViewById(R.id.button_viewimage).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            control.dismiss();
                            openPhotoViewer(activity, url, false);
                        }
                    });

                    menuCurrent.findViewById(R.id.button_saveimage).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The menu is dismissed only when a download actually starts.
                            if (extra != null && URLUtil.isNetworkUrl(extra)) {
                                downloadImage(activity, extra);
                                control.dismiss();
                            }
                        }
                    });
                    menuCurrent.findViewById(R.id.button_openwin).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (messageHandler != null) {
                                // The anchor's href is not in the hit result, so the WebView is
                                // asked to fill this message with the node's url and src and then
                                // send it. Code 101 and the button id let handleMessage choose
                                // openNewTab. The menu closes before the reply arrives.
                                Message msg = messageHandler.obtainMessage(
                                        101, R.id.button_openwin, 0, webView);
                                webView.requestFocusNodeHref(msg);
                            }
                            control.dismiss();
                        }
                    });

                    menuCurrent.findViewById(R.id.button_openbackground).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (messageHandler != null) {
                                // Same request as above, but this arg1 makes handleMessage call
                                // onReceivedTitle instead.
                                Message msg = messageHandler.obtainMessage(
                                        101, R.id.button_openbackground, 0, webView);
                                webView.requestFocusNodeHref(msg);
                            }
                            control.dismiss();
                        }
                    });

                    Button adMarkButton = (Button) menuCurrent.findViewById(R.id.button_ad_mark);
                    setupAdMarkButton(activity, adMarkButton, menuCurrent, webView, extra, control);
                }


                break;
            default:
                break;

        }
    }



    /**
     * Does nothing for a null activity. Opens PhotoViewPagerActivity with a one-item urls list,
     * position 0 and the from_news flag; a failure to start is caught and printed rather than
     * thrown to the click handler.
     */
    public void openPhotoViewer(Activity activity, String url, boolean isFromNews) {
        if (activity == null) {
            return;
        }
        Intent i = new Intent();
        i.setClass(activity, PhotoViewPagerActivity.class);
        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(url);
        i.putStringArrayListExtra("urls", imageList);
        i.putExtra("position", 0);
        i.putExtra("from_news", isFromNews);
        try {
            activity.startActivity(i);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
}
