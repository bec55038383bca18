package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aldenex.HomeUiManager;
import com.aldenex.homepages.hotwords.db.HotWordsEntity;
import com.aldenex.switchlist.SwitchListCache;
import com.aldenex.webframe.UrlUtils;

/**
 * State around the home page's helpers: whether the clipboard monitor's local server runs, the
 * notification-bar helper switch, and the hot words opened from a notification or the search
 * page (a web hot word opens its url, a search hot word searches its title).
 */
public class LocalServerState {
    private static final String KEY_NOTIFICATION_HELPER = "notification_helper_enabled";

    public static volatile boolean serverRunning;

    public static void notifyServerStarted() {
        Log.i("LocalServerState", "local server started");
    }

    /**
     * Called when the switch list changed; the notification helper keeps its stored state unless
     * the switch list turned the bar off.
     */
    public static void refresh() {
        if (!SwitchListCache.isNotificationBarEnabled()) {
            BooleanPrefs.putBoolean(KEY_NOTIFICATION_HELPER, false);
        }
    }

    public static boolean isNotificationHelperEnabled() {
        return BooleanPrefs.getBoolean(KEY_NOTIFICATION_HELPER, true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        BooleanPrefs.putBoolean(KEY_NOTIFICATION_HELPER, enabled);
    }

    public static boolean isValidHotWord(HotWordsEntity entity) {
        return entity != null && !TextUtils.isEmpty(entity.url);
    }

    /**
     * A hot word from a notification: opened in the current tab.
     */
    public static void addHotWord(Activity activity, HomeUiManager homeView, HotWordsEntity entity) {
        openHotWord(activity, entity, 0);
    }

    public static void openHotWord(Activity activity, HotWordsEntity entity, int source) {
        if (activity == null || entity == null) {
            return;
        }
        String url = entity.url;
        if (entity.jumpType == HotWordsEntity.FLAG_JUMPTYPE_SEARCH_ENGINE && !TextUtils.isEmpty(entity.title)) {
            url = UrlUtils.buildSearchUrl(entity.title, null);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HotWordsView homeView = BrowserServiceRegistry.getInstance().getService("BrowserActivity_Homepage", HotWordsView.class);
        if (homeView != null) {
            homeView.showSiteDialog(url, source);
        }
    }
}
