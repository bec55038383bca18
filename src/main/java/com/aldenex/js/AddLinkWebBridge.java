/*
 * Exposes quick-link actions to page JavaScript: adding a link, opening the manual add screen, and
 * pushing the stored desktop links back to the page. addBean is the shared add path. It checks the
 * desktop list against a cap of 83, writes the site, sends a local broadcast and shows a toast on
 * the UI thread. getBeans builds a call to the page function getCommonBeanUrls through sendUrls
 * and runs it on the UI thread. The context must be an Activity, because every toast and every
 * screen launch casts it.
 */
package com.aldenex.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.app.core.CommendSiteDb;
import com.app.core.StreamUtils;
import com.app.core.ResourceUtils;
import com.app.core.EventReporter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aldenex.INoProGuard;
import com.aldenex.commwebsite.AddQuickLinkActivity;
import com.aldenex.commwebsite.CommendSiteBean;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.navsiteutils.CommendSiteDao;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;

import java.util.List;

/**
 * 快捷链接相关接口
 */
public class AddLinkWebBridge implements INoProGuard {
    private Context mContext;
    private WebView webView;

    public AddLinkWebBridge(Context c, WebView webView) {
        mContext = c;
        this.webView = webView;
    }

    /**
     * 添加链接，并发送广播，返回true表示已添加
     */
    public static boolean addBean(final Context context, String title, String link,
                                  String icon, int resource) {
        // A null context returns false before any query, and no toast is shown.
        if (context == null) {
            return false;
        }
        List<CommendSiteBean> datas = CommendSiteDao.getInstance().queryDeskTopSites();
        // A null list counts as zero entries.
        int size = datas == null ? 0 : datas.size();
        // With 82 stored sites the add goes ahead. With 83 or more, the list-full toast shows and
        // the method returns false.
        if (size < 83) {
            // If this returns false, the code takes the already-added toast branch and returns
            // false.
            if (CommendSiteDb.addCommendSite(context, title, link, icon, 0)) {
                Intent intent = new Intent();
                intent.putExtra("action", "add");
                intent.setAction("com.aldenex.ACTION_ADD_A_QUICK_LINK");
                // The local broadcast uses the application instance, not the calling Activity.
                LocalBroadcastManager.getInstance(CompatBrowser.getApplication()).sendBroadcast(intent);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.light_apps_quick_links_added_succ), Toast.LENGTH_SHORT).show();
                    }
                });
                return true;
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.light_apps_quick_links_added_failure_already_added), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String notice = ResourceUtils.getString3(R.string.light_apps_quick_links_failure_full);
                    CustomToast.makeTextToast(notice, Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Reached in the already-added and list-full cases; only a successful write returns true.
        return false;
    }

    @JavascriptInterface
    public boolean add(String title, String link, String icon) {
        // An empty title or link is rejected before the event is tracked; icon may be empty.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(link)) {
            return false;
        }
        EventReporter.trackEvent("addFromH5");
        // Uses the context given at construction, so the bridge must be built with an Activity.
        return addBean(mContext, title, link, icon, 0);
    }

    @JavascriptInterface
    public void addByUser() {
        Intent intent = new Intent(mContext, AddQuickLinkActivity.class);
        ((Activity) mContext).startActivityForResult(intent, 0);
    }

    @JavascriptInterface
    public void getBeans() {

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String urls = sendUrls(mContext);
                try {
                    // Exceptions from evaluation are printed and swallowed, so the page gets no
                    // error back.
                    webView.evaluateJavascript(urls, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public String sendUrls(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("getCommonBeanUrls");
        sb.append("('");
        List<CommendSiteBean> list = CommendSiteDao.getInstance().queryDeskTopSites();
        // Each link is passed through StreamUtils.encodeUrl before it is joined with commas.
        for (CommendSiteBean bean : list) {
            sb.append(StreamUtils.encodeUrl(bean.getLink()));
            sb.append(",");
        }
        // Drops the trailing comma. Links a and b give getCommonBeanUrls('a,b') in their encoded
        // forms, and an empty list gives getCommonBeanUrls('').
        if (list.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("')");

        return sb.toString();
    }
}
