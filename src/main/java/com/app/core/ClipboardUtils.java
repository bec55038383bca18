/*
 * Reads, writes and acts on clipboard text so copied URLs can be offered in the browser. The two
 * lookup methods return the newest clip item only if it is a valid URL. It must also differ from a
 * stored marker and from the value kept under the caller's key; otherwise they return an empty
 * string. getNewClipboardUrl also records the URL under that key, so the same clip is offered
 * once. The open methods launch BrowserActivity with the URL as intent data.
 */
package com.app.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.aldenex.BrowserActivity;
import com.aldenex.compats.CompatBrowser;

public class ClipboardUtils {

    public static CharSequence getClipboardText(Context ctx, CharSequence defVal) {
        if (ctx == null) return defVal;
        try {
            ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                ClipData cd = cm.getPrimaryClip();
                if (cd != null && cd.getItemCount() > 0) {
                    // When a clip has several items the last one is used; getText can be null for
                    // non-text items, and both callers treat that as an empty clipboard.
                    return cd.getItemAt(cd.getItemCount()-1).getText();
                }
            }
        } catch (Exception e) {
            // Any exception from the clipboard service is logged, and the default is returned.
            e.printStackTrace();
        }
        return defVal;
    }

    public static String getNewClipboardUrl(Context ctx, String name) {
        CharSequence clipText = getClipboardText(ctx, null);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        String internalCopyUrl = sp.getString("CLIPBOARD_URL_INTERNAL", "");
        // Text equal to the stored internal-copy marker is ignored.
        if (clipText != null && clipText.length() > 0 && !TextUtils.equals(clipText, internalCopyUrl)) {
            if (URLUtil.isValidUrl(clipText.toString())) {
                String url = clipText.toString();
                String cacheUrl = sp.getString(name, null);
                if (cacheUrl == null || !TextUtils.equals(cacheUrl, url)) {
                    // Worked case: a new URL is committed under name and returned; a second call
                    // with the same clip finds cacheUrl equal and returns an empty string.
                    sp.edit().putString(name, url).commit();
                } else {
                    return "";
                }
            } else {
                return "";
            }
            return clipText.toString();
        }
        return "";
    }

    public static String getQuickBarClipboardUrl(Context ctx, String name){
        CharSequence clipText = getClipboardText(ctx, null);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        String lastShownInQuickAddressBar = sp.getString("last_shown_url_in_quick_address_bar", "");
        if (clipText != null && clipText.length() > 0 && !TextUtils.equals(clipText, lastShownInQuickAddressBar)) {
            if (URLUtil.isValidUrl(clipText.toString())) {
                String url = clipText.toString();
                String cacheUrl = sp.getString(name, null);
                // Only reads preferences and never writes under name, so repeated calls keep
                // returning the same URL until one of the stored values changes.
                if (cacheUrl == null || !TextUtils.equals(cacheUrl, url)) {
                    return clipText.toString();
                }
            }
        }
        return "";
    }

    //把内部剪切板地址保存
    public static void saveClipboardUrl(String content){
        if(TextUtils.isEmpty(content)) {
            return;
        }
        // Stored under the same key name that getNewClipboardUrl reads its marker from.
        PreferenceStore.put("CLIPBOARD_URL_INTERNAL",content);
    }

    //打开剪切板地址
    public static void openCopiedUrl(Context activity, String url) {
        if (activity == null) {return;}

        Intent intent = new Intent(activity, BrowserActivity.class);
        // CLEAR_TOP reuses a BrowserActivity already in the task and finishes the activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(Uri.parse(url));
        intent.putExtra("copyOutUrl",true);
        activity.startActivity(intent);
    }

    public static void openUrlOnTop(String url){
        Intent intent = new Intent(CompatBrowser.getApplication(), BrowserActivity.class);
        intent.setAction("action_clipboard_top");
        intent.putExtra("copyOutUrlTop",true);
        intent.putExtra("copyOutUrlSource",false);
        // NEW_TASK is required because the application context, not an activity, starts the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        CompatBrowser.getApplication().startActivity(intent);
    }

    public static void copyToClipboard(Context ctx, CharSequence text) {
        if (ctx == null || TextUtils.isEmpty(text)) {
            return;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager)
                    ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // The clip carries no label; null or empty text returns earlier, before the
                // service is touched.
                ClipData clip = ClipData.newPlainText(null, text);
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
