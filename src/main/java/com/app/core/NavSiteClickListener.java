/*
 * Responds to taps, long presses and touches on navigation-site views. onClick reads a NavSite
 * from the view's tags and routes it: matching script sites are saved and passed to the
 * item-action listener, then deep links start an external activity, add-URL sites open a dialog
 * whose confirm stores a new link, and other sites open their tagged URL through the homepage
 * hot-words view unless the domain is tracked. A long press broadcasts a quick-link edit request,
 * and onTouch records the raw pointer position without consuming the event.
 */
package com.app.core;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.Toast;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.homepages.model.NavSite;
import com.aldenex.js.AddLinkWebBridge;
import com.aldenex.widget.CustomDialog;
import com.aldenex.widget.CustomToast;
import com.drasavik.instagram.video.downloader.R;
import com.drasavik.lib_base.log.IGLog;
import com.drasavik.lib_base.utils.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NavSiteClickListener implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {


    /**
     * May be null; it is checked before each call and only ever receives script sites.
     */
    private OnNavItemActionListener itemActionListener;

    /**
     * A single instance is overwritten on every touch and reads (1, 1) until the first event.
     */
    private final TouchPoint touchPoint = new TouchPoint();

    public NavSiteClickListener(OnNavItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * An empty url or a null context returns silently. NEW_TASK lets the start work from a
     * non-Activity context, and the cid10 event is reported only once startActivity returns; any
     * exception, such as no app for the URI, shows the not-installed toast instead.
     */
    private void openDeepLink(Context context, String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            EventReporter.reportEvent("cid10_" + url);
        } catch (Exception e) {
            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.apk_not_install), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private static final Pattern URL_PATTERN = Pattern.compile("(?i)((?:http|https|file)://|(?:inline|data|about|javascript):|(?:.*:.*@))(.*)");

    /**
     * Acts only when isScriptShow is not 1 and scriptType is 1, 2 or 3; the site is saved even
     * without an Integer position tag, but the listener is then skipped.
     */
    private void handleScriptSite(View v, NavSite site) {
        if (site != null && site.isScriptShow != 1) {
            if (site.scriptType > 0 && site.scriptType < 4) {
                NavSiteUtils.saveSite(site);
                if (v.getTag(R.id.website_nav_position) instanceof Integer) {
                    int position = (int) v.getTag(R.id.website_nav_position);
                    if (itemActionListener != null) {
                        itemActionListener.onItemAction(position, site);
                    }
                }
            }
        }
    }


    private static void saveAddUrlDialog(CustomDialog dialog, View v, View dialogView) {
        String title = ((EditText) dialog.findViewById(butterknife.R.id.title)).getText().toString();
        if (TextUtils.isEmpty(title)) {
            title = CompatBrowser.getApplication().getString(R.string.untitled);
        }
        String url = ((EditText) dialog.findViewById(R.id.url)).getText().toString();
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            url = "http://" + url;
        }
        Matcher lowerCaseMatcher = URL_PATTERN.matcher(url);
        if (!lowerCaseMatcher.matches()) {
            Toast.makeText(CompatBrowser.getApplication(), R.string.plz_input_correct_url, Toast.LENGTH_SHORT)
                    .show();
        } else {
            dialog.dismiss();
            String icon = null;
            try {
                Uri uri = Uri.parse(url);
                icon = uri.getScheme() + "://" + uri.getHost() + "/favicon.ico";
            } catch (Exception e) {
                e.printStackTrace();
            }
            AddLinkWebBridge.addBean(v.getContext(), title, url, icon, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Views whose data tag is not a NavSite are ignored.
        Object tag = v.getTag(R.id.website_nav_data);
        if (tag instanceof NavSite) {
            NavSite site = (NavSite) tag;
            // Runs for every NavSite before the branch below, so a script site is also routed by
            // its type.
            handleScriptSite(v, site);
            if (site.isDeepLink()) {
                openDeepLink(v.getContext(), site.url);
            } else if (site.isAddUrl()) {
                CustomDialog dialog = new CustomDialog(v.getContext(), R.layout.dialog_add_url);
                dialog.show();
                dialog.setConfirmTextColorRes(R.color.A01);
                dialog.setConfirmListener(dialogView -> saveAddUrlDialog(dialog, v, dialogView));
            } else {
                // A missing tag counts as 0, and a present one must be an Integer or the cast
                // throws; only the value 1 tracks the pages click.
                int recommendTabPose = v.getTag(R.id.RecommendSitesView) != null ? ((Integer) v.getTag(R.id.RecommendSitesView)).intValue() : 0;
                if (recommendTabPose == 1) {
                    EventReporter.trackEvent("app_pages_click");
                }
                String cid = "";
                if (v.getTag(R.id.website_nav_id) != null) {
                    cid = (String) v.getTag(R.id.website_nav_id);
                }
                // With no url tag nothing is opened or reported; an invalid URL is not opened but
                // is still reported below.
                Object urlTag = v.getTag(R.id.website_nav_url);
                if (urlTag != null) {
                    String url = urlTag.toString();
                    if (URLUtil.isValidUrl(url)) {
                        // indexOf > 0 needs the path to occur after the first character, and the
                        // tip appears only while no-image mode is off.
                        if (!SettingsManager.getInstance().isNoImageModeEnabled()
                                && url.indexOf("portal.example/m/online/games/") > 0) {
                            CustomToast.makeTextToast(ResourceUtils.getString3(R.string.tips_close_no_img),
                                    Toast.LENGTH_LONG).show();
                        }
                        // Without a registered homepage service the URL is not opened, though the
                        // click is still reported.
                        HotWordsView hotWordsView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
                        if (hotWordsView != null) {
                            // Decodes HTML entities first, so "&amp;" becomes "&" before the
                            // domain is taken.
                            String url2 = Html.fromHtml(url).toString();
                            String destDomain = UrlHashUtil.getDomain(url2);

                            // A tracked domain posts BlockPageEvent and returns, skipping both the
                            // dialog and the cid report.
                            if (AppUtils.getTrackedNames().contains(destDomain)) {
                                IGLog.log("se:" + AppUtils.getTrackedNames() + " domain:" + destDomain);
                                EventBusHelper.postEvent(new BlockPageEvent());
                                return;
                            } else {
                                hotWordsView.showSiteDialog(url2, 11);
                            }
                        }
                    }
                    // A click without an id tag reports cid12; with one it reports cid10, the same
                    // prefix deep links use.
                    if (TextUtils.isEmpty(cid)) {
                        EventReporter.reportEvent("cid12_" + url);
                    } else {
                        EventReporter.reportEvent("cid10_" + url);
                    }
                }
            }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Sent for any long-pressed view, carrying only action=edit, through the app-local
        // broadcast manager.
        Intent intent = new Intent("com.aldenex.ACTION_ADD_A_QUICK_LINK");
        intent.putExtra("action", "edit");
        LocalBroadcastManager.getInstance(CompatBrowser.getApplication()).sendBroadcast(intent);
        EventReporter.trackEvent("recommendpic_longpress");

        // Consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touchPoint.rawX = event.getRawX();
        touchPoint.rawY = event.getRawY();
        // Returning false leaves the event to the view, so click and long-click detection still
        // run.
        return false;
    }

    private class TouchPoint {
        public float rawX = 1.0f;
        public float rawY = 1.0f;
    }

    public interface OnNavItemActionListener {
        void onItemAction(int position, NavSite site);
    }
}
