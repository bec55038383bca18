/*
 * Decides at app start whether this is the first launch ever and whether it is the first launch
 * since the version code changed. Each flag is a stored boolean that defaults to true and is set
 * to false once handled. The first-launch key has a fixed suffix, while the update key embeds the
 * current version code, so any version change yields a fresh key that reads true again.
 * handleLaunch reads both flags, records the outcome, updates version bookkeeping and passes the
 * results to Browser.
 */
package com.app.core;

import com.aldenex.Browser;
import com.aldenex.homepages.NavSiteScreenshotCache;
import com.aldenex.homepages.insertscreen.OpenScreenAdHelper;

public class FirstLaunchHelper {

    public static boolean isFirstOpenDefaultBrowser() {
        return BooleanPrefs.getBoolean("first_open_default_browser_code60", true);
    }

    public static boolean isFirstLaunchSinceUpdate() {
        Logger2.log("Update2", "isFirstLaunchSinceUpdate: "
                + "first_open_default_browser_code" + AppInfo.getVersionCode());
        return BooleanPrefs.getBoolean("first_open_default_browser_code" + AppInfo.getVersionCode(), true);
    }

    public static boolean hasPreviousVersion() {
        // The stored value is 0 after a fresh install and -1 if never written, so either case
        // returns false.
        int previousVersionCode = BooleanPrefs.getInt("app_previous_version_code", -1);
        return  previousVersionCode > 0;
    }

    public static void markFirstOpenDone() {
        BooleanPrefs.setBoolean("first_open_default_browser_code60" , false);
        saveFirstOpenDate();
    }

    private static void saveFirstOpenDate() {
        BooleanPrefs.setLong("first_open_app_date", System.currentTimeMillis());
    }

    private static void markUpdateOpenDone() {
        BooleanPrefs.setBoolean("first_open_default_browser_code" + AppInfo.getVersionCode(), false);
        saveUpdateTimestamp();
    }

    private static void saveUpdateTimestamp() {
        long timestamp = System.currentTimeMillis();
        BooleanPrefs.setLong("first_open_default_browser_code60_since_update_timestamp" + AppInfo.getVersionCode(), timestamp);
    }

    /**
     * Example: stored current version 58, running 60, so previous becomes 58 and current becomes
     * 60. If nothing is stored, previous is set to 0. If the versions are equal, previous keeps
     * its old value.
     */
    private static void recordVersionCode() {
        int versionCode = BooleanPrefs.getInt("app_current_version_code", -1);
        Logger2.log("check vresion code", versionCode +"");
        if (versionCode == -1) {
            BooleanPrefs.setInt("app_previous_version_code", 0);
        } else {
            if (AppInfo.getVersionCode() != versionCode) {
                BooleanPrefs.setInt("app_previous_version_code", versionCode);
            }
        }
        BooleanPrefs.setInt("app_current_version_code", AppInfo.getVersionCode());
    }

    public static void handleLaunch() {
        // Read before markFirstOpenDone clears it, so Browser receives the state from before this
        // launch.
        boolean isFirstOpenDefaultBrowser = isFirstOpenDefaultBrowser();
        if (isFirstOpenDefaultBrowser) {
            markFirstOpenDone();
            BooleanPrefs.setBoolean("should_restore_state", true);
        }
        recordVersionCode();
        Browser.setFirstLaunch(isFirstOpenDefaultBrowser);

        boolean isFirstLaunchSinceUpdate = FirstLaunchHelper.isFirstLaunchSinceUpdate();
        // On the first launch after an update, stored ad versions are cleared and the screenshot
        // cache is disabled for this run; a logged-in session triggers a new login.
        if (isFirstLaunchSinceUpdate) {
            OpenScreenAdHelper.clearAdVersions();
            NavSiteScreenshotCache.getInstance().setEnabled(false);
            markUpdateOpenDone();
            if (SessionManager.getInstance().isLoggedIn()) {
                new AutoLoginManager(null).login();
            }
        } else {
            NavSiteScreenshotCache.getInstance().setEnabled(true);
        }
        Browser.setFirstLaunchSinceUpdate(isFirstLaunchSinceUpdate);
    }
}
