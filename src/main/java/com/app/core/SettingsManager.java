package com.app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.drasavik.lib_base.BaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Browser settings singleton kept in the default SharedPreferences (through BooleanPrefs), where
 * other code reads and writes the same keys directly. It watches those preferences and tells its
 * listeners when night mode (the menu's FullModeListeners too), no-trace mode or the menu hint
 * changes, whoever wrote the value. The registered BrowserWindow is the source of the current
 * WebView for cache and image changes.
 */
public final class SettingsManager {
    private static final String KEY_NIGHT_MODE = "reader_mode_night_53";
    private static final String KEY_FULL_MODE = "full_mode";
    private static final String KEY_NO_TRACE_MODE = "no_trace_mode";
    /** 0 loads images, 1 blocks them on metered (mobile data) networks, 2 always blocks them. */
    private static final String KEY_NO_IMAGE_MODE = "no_image_mode";
    private static final String KEY_FONT_SIZE = "font_size";
    private static final String KEY_SCROLL_SWITCH = "scroll_switch";
    private static final String KEY_DOWNLOAD_TIP = "download_completed_tip";
    private static final String KEY_SETTING_INDICATOR_READ = "setting_indicator_read";
    private static final String KEY_LAST_SYNC_TIME = "bookmark_last_sync_time";
    private static final String KEY_SYNC_FOLDER_ID = "sync_folder_id";
    private static final String KEY_SYNC_FOLDER_NAME = "sync_folder_name";

    private static final String TAG_PRIVATE = "tag_private";
    private static final String TAG_DOWNLOAD_HINT = "tag_download_hint";

    private static final int NO_IMAGE_OFF = 0;
    private static final int NO_IMAGE_ON_DATA = 1;
    private static final int NO_IMAGE_ALWAYS = 2;

    /** The root bookmark folder id, which the sync code treats as "no sync folder yet". */
    private static final String ROOT_FOLDER_ID = "10000";

    private static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) "
            + "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    private static final String IPHONE_USER_AGENT = "Mozilla/5.0 (iPhone; CPU iPhone OS 14_3 like Mac OS X) "
            + "AppleWebKit/605.1.15 (KHTML, like Gecko) Version/14.0.2 Mobile/15E148 Safari/604.1";

    private static volatile SettingsManager instance;

    private final List<NightModeListener> nightModeListeners = new CopyOnWriteArrayList<>();
    private final List<FullModeListener> fullModeListeners = new CopyOnWriteArrayList<>();
    private final Map<String, List<SettingListener>> settingListeners = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held in a field because SharedPreferences keeps change listeners only weakly.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener =
            (prefs, key) -> onPreferenceChanged(key);

    private volatile BrowserWindow window;
    /** Set by the browser on pause (true) and resume (false). */
    private volatile boolean backgrounded;
    private QuotaHandler quotaHandler;

    public interface NightModeListener {
        void onNightModeChanged(boolean isNight);
    }

    public interface FullModeListener {
        void onFullModeChanged(boolean fullMode);
    }

    /**
     * Registered under a tag: "tag_private" gets the no-trace state, "tag_download_hint" the menu
     * hint state.
     */
    public interface SettingListener {
        void onSettingChanged(Boolean value);
    }

    /**
     * Answers WebView database quota requests from the disk-based AppCacheQuota policy.
     */
    public static final class QuotaHandler {
        private final AppCacheQuota policy;

        QuotaHandler(AppCacheQuota policy) {
            this.policy = policy;
        }

        public void handleQuotaExceeded(String url, String databaseIdentifier, long quota,
                                        long estimatedDatabaseSize, long totalQuota,
                                        WebStorage.QuotaUpdater quotaUpdater) {
            policy.onQuotaExceeded(url, databaseIdentifier, quota, estimatedDatabaseSize,
                    totalQuota, quotaUpdater);
        }
    }

    private SettingsManager() {
        prefs().registerOnSharedPreferenceChangeListener(prefsListener);
    }

    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

    public static SettingsManager getSettings() {
        return getInstance();
    }

    /**
     * Creates the singleton, so preference changes are watched from here on.
     */
    public static void init() {
        getInstance();
    }

    private static SharedPreferences prefs() {
        return BooleanPrefs.getPrefs();
    }

    // ---- static settings ----

    /** The font size index; 0 is the default. */
    public static int getFontSize() {
        return prefs().getInt(KEY_FONT_SIZE, 0);
    }

    public static void setFontSize(int index) {
        prefs().edit().putInt(KEY_FONT_SIZE, index).apply();
    }

    /** True while either no-image choice is set, whatever the current network. */
    public static boolean isNoImageMode() {
        return prefs().getInt(KEY_NO_IMAGE_MODE, NO_IMAGE_OFF) != NO_IMAGE_OFF;
    }

    public static void setNoImageOff() {
        getInstance().setNoImageMode(NO_IMAGE_OFF);
    }

    public static void setNoImageOnDataOnly() {
        getInstance().setNoImageMode(NO_IMAGE_ON_DATA);
    }

    public static void setNoImageAlways() {
        getInstance().setNoImageMode(NO_IMAGE_ALWAYS);
    }

    /**
     * Stores the mode and applies it to the current WebView at once; other tabs pick it up when
     * they next read isImagesBlocked.
     */
    private void setNoImageMode(int mode) {
        prefs().edit().putInt(KEY_NO_IMAGE_MODE, mode).apply();
        runOnMain(() -> {
            WebView view = currentWebView();
            if (view != null) {
                view.getSettings().setLoadsImagesAutomatically(!isImagesBlocked());
            }
        });
    }

    // ---- night mode ----

    public boolean isNightMode() {
        return prefs().getBoolean(KEY_NIGHT_MODE, false);
    }

    /** Views use the selected state for their night look, so this is the night-mode flag. */
    public boolean isSelected() {
        return isNightMode();
    }

    public void setNightModeEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_NIGHT_MODE, enabled).apply();
    }

    public void addNightModeListener(NightModeListener listener) {
        if (listener != null && !nightModeListeners.contains(listener)) {
            nightModeListeners.add(listener);
        }
    }

    public void removeNightModeListener(NightModeListener listener) {
        nightModeListeners.remove(listener);
    }

    /** The menu's night look (HomeMenuAdController): it follows night mode. */
    public boolean isFullMode() {
        return isNightMode();
    }

    // ---- full mode (fullscreen browsing) ----

    public boolean isFullScreen() {
        return prefs().getBoolean(KEY_FULL_MODE, false);
    }

    public boolean isFullScreenMode() {
        return isFullScreen();
    }

    public boolean isImmersiveFullscreen() {
        return isFullScreen();
    }

    public void addFullModeListener(FullModeListener listener) {
        if (listener != null && !fullModeListeners.contains(listener)) {
            fullModeListeners.add(listener);
        }
    }

    public void removeFullModeListener(FullModeListener listener) {
        fullModeListeners.remove(listener);
    }

    // ---- no-trace (private) mode ----

    public boolean isNoTraceMode() {
        return prefs().getBoolean(KEY_NO_TRACE_MODE, false);
    }

    public boolean isIncognito() {
        return isNoTraceMode();
    }

    public boolean isIncognitoMode() {
        return isNoTraceMode();
    }

    public boolean isPrivateMode() {
        return isNoTraceMode();
    }

    /** Visited pages are not recorded while no-trace mode is on. */
    public boolean isHistoryDisabled() {
        return isNoTraceMode();
    }

    // ---- images ----

    public boolean isNoImageModeEnabled() {
        return isNoImageMode();
    }

    /**
     * True when images are blocked right now: always in mode 2, and in mode 1 only while the
     * active network is metered.
     */
    public boolean isImagesBlocked() {
        int mode = prefs().getInt(KEY_NO_IMAGE_MODE, NO_IMAGE_OFF);
        if (mode == NO_IMAGE_ALWAYS) {
            return true;
        }
        if (mode == NO_IMAGE_ON_DATA) {
            ConnectivityManager cm = (ConnectivityManager) BaseApp.ctx()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null && cm.isActiveNetworkMetered();
        }
        return false;
    }

    public boolean isImageLoadEnabled() {
        return !isImagesBlocked();
    }

    // ---- page behaviour ----

    /** The page-slide switch that the settings screen stores under "scroll_switch". */
    public boolean isScrollMode() {
        return prefs().getBoolean(KEY_SCROLL_SWITCH, false);
    }

    /** Sliding is re-enabled after a touch only while the page-slide switch is on. */
    public boolean isAutoShowEnabled() {
        return isScrollMode();
    }

    public String getHomeUrl() {
        return UrlChecker.HOME_URL;
    }

    public String getHomepageUrl() {
        return getHomeUrl();
    }

    /**
     * The screen orientation choice ("RotateScreenSwitch") stored in the given preferences (the
     * default preferences when null); "0", following the system, when none is stored.
     */
    public String getOrientationSetting(SharedPreferences preferences) {
        SharedPreferences source = preferences != null ? preferences : prefs();
        return source.getString("RotateScreenSwitch", "0");
    }

    public boolean isDesktopUserAgent(WebView view) {
        return view != null && DESKTOP_USER_AGENT.equals(view.getSettings().getUserAgentString());
    }

    /**
     * Switches the view between the desktop user agent and the WebView's default one.
     */
    public void setUserAgent(WebView view) {
        if (view == null) {
            return;
        }
        WebSettings settings = view.getSettings();
        if (isDesktopUserAgent(view)) {
            settings.setUserAgentString(WebSettings.getDefaultUserAgent(view.getContext()));
        } else {
            settings.setUserAgentString(DESKTOP_USER_AGENT);
        }
    }

    /**
     * The user agent chosen in Settings ("Browser_UA": "1" iPhone, "2" PC, else the WebView's own).
     */
    public void applyChosenUserAgent(WebView view) {
        String chosen = prefs().getString("Browser_UA", "0");
        if ("1".equals(chosen)) {
            view.getSettings().setUserAgentString(IPHONE_USER_AGENT);
        } else if ("2".equals(chosen)) {
            view.getSettings().setUserAgentString(DESKTOP_USER_AGENT);
        }
    }

    public synchronized QuotaHandler getQuotaHandler() {
        if (quotaHandler == null) {
            String path = BaseApp.ctx().getDir("appcache", Context.MODE_PRIVATE).getPath();
            quotaHandler = new QuotaHandler(new AppCacheQuota(
                    new AppCacheQuota.StatFsDiskStats(path), new AppCacheQuota.DbFileSize(path)));
        }
        return quotaHandler;
    }

    // ---- hints ----

    public boolean shouldShowDownloadIndicator() {
        return prefs().getBoolean(KEY_DOWNLOAD_TIP, false);
    }

    public boolean shouldShowSettingIndicator() {
        return !prefs().getBoolean(KEY_SETTING_INDICATOR_READ, false);
    }

    public void markSettingIndicatorRead() {
        prefs().edit().putBoolean(KEY_SETTING_INDICATOR_READ, true).apply();
    }

    /** The menu shows a dot while either the download or the setting dot is due. */
    public boolean shouldShowMenuHint() {
        return shouldShowDownloadIndicator() || shouldShowSettingIndicator();
    }

    public boolean isMenuHintShown() {
        return shouldShowMenuHint();
    }

    public void addListener(String tag, SettingListener listener) {
        if (tag == null || listener == null) {
            return;
        }
        List<SettingListener> list =
                settingListeners.computeIfAbsent(tag, key -> new CopyOnWriteArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void removeListener(String tag, SettingListener listener) {
        if (tag == null) {
            return;
        }
        List<SettingListener> list = settingListeners.get(tag);
        if (list != null) {
            list.remove(listener);
        }
    }

    // ---- browsing traces ----

    public boolean isWipeInputEnabled() {
        return prefs().getBoolean("WIPEInputHistory", true);
    }

    public boolean isWipeCookiesEnabled() {
        return prefs().getBoolean("WIPECookies", false);
    }

    public boolean isWipeWebViewCacheEnabled() {
        return prefs().getBoolean("WIPEWebViewCache", false);
    }

    public boolean isWipeHistoryEnabled() {
        return prefs().getBoolean("WipeHistory", true);
    }

    public boolean isWipeSearchEnabled() {
        return prefs().getBoolean("WipeSearch", true);
    }

    /**
     * Clears what the current WebView itself keeps: its back/forward list when history is wiped
     * and its form data when input history is wiped.
     */
    public void onTracesCleared() {
        final boolean history = isWipeHistoryEnabled();
        final boolean input = isWipeInputEnabled();
        runOnMain(() -> {
            WebView view = currentWebView();
            if (view == null) {
                return;
            }
            if (history) {
                view.clearHistory();
            }
            if (input) {
                view.clearFormData();
            }
        });
    }

    /**
     * The WebView cache is shared by the whole app, so clearing it through the current WebView
     * clears it for every tab. Nothing happens while no window is registered. Runs on the main
     * thread, since WebView may not be called from others.
     */
    public void clearWebCache() {
        runOnMain(() -> {
            WebView view = currentWebView();
            if (view != null) {
                view.clearCache(true);
            }
        });
    }

    /** Deletes all Web SQL, local storage and app cache data of every origin. */
    public void clearWebStorage() {
        runOnMain(() -> WebStorage.getInstance().deleteAllData());
    }

    // ---- bookmark sync ----

    public long getLastSyncTime() {
        return prefs().getLong(KEY_LAST_SYNC_TIME, 0L);
    }

    public void setLastSyncTime(long time) {
        prefs().edit().putLong(KEY_LAST_SYNC_TIME, time).apply();
    }

    /**
     * Keeps the id and name of the sync folder the server returned as a JSON object. Data that is
     * not such an object changes nothing.
     */
    public void saveSyncData(String data) {
        if (data == null) {
            return;
        }
        try {
            JSONObject folder = new JSONObject(data);
            String id = folder.optString("id", "");
            if (id.isEmpty()) {
                return;
            }
            prefs().edit()
                    .putString(KEY_SYNC_FOLDER_ID, id)
                    .putString(KEY_SYNC_FOLDER_NAME, folder.optString("name", ""))
                    .apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** "10000", the root folder id, until a sync folder has been saved. */
    public String getAccountId() {
        return prefs().getString(KEY_SYNC_FOLDER_ID, ROOT_FOLDER_ID);
    }

    public String getAccountName() {
        return prefs().getString(KEY_SYNC_FOLDER_NAME, "");
    }

    // ---- browser window ----

    public void register(BrowserWindow browserWindow) {
        this.window = browserWindow;
    }

    public void unregister() {
        this.window = null;
    }

    public void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
    }

    private WebView currentWebView() {
        BrowserWindow current = window;
        return current != null ? current.getWebView() : null;
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * SharedPreferences calls this on the main thread after every change to the default file.
     */
    private void onPreferenceChanged(String key) {
        if (key == null) {
            return;
        }
        switch (key) {
            case KEY_NIGHT_MODE: {
                boolean night = isNightMode();
                for (NightModeListener listener : nightModeListeners) {
                    listener.onNightModeChanged(night);
                }
                for (FullModeListener listener : fullModeListeners) {
                    listener.onFullModeChanged(night);
                }
                break;
            }
            case KEY_NO_TRACE_MODE:
                notifySettingListeners(TAG_PRIVATE, isNoTraceMode());
                break;
            case KEY_DOWNLOAD_TIP:
            case KEY_SETTING_INDICATOR_READ:
                notifySettingListeners(TAG_DOWNLOAD_HINT, shouldShowMenuHint());
                break;
            default:
                break;
        }
    }

    private void notifySettingListeners(String tag, boolean value) {
        List<SettingListener> list = settingListeners.get(tag);
        if (list == null) {
            return;
        }
        for (SettingListener listener : list) {
            listener.onSettingChanged(value);
        }
    }
}
