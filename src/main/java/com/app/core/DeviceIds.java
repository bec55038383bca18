package com.app.core;

import android.content.Context;

/**
 * The type Device ids.
 */
public class DeviceIds {
    /**
     * Gets device id.
     *
     * @param applicationContext the application context
     * @return the device id
     */
    public static String getDeviceId(Context applicationContext) {
        // This always returns an empty string. fetchAppsByIds therefore sends an empty uid, and
        // its imei fallback gives an empty value too.
        return "";
    }

    /**
     * Gets app name.
     *
     * @param applicationContext the application context
     * @return the app name
     */
    public static String getAppName(Context applicationContext) {
        // This always returns an empty string, so any TextUtils.isEmpty check treats the name as
        // missing.
        return "";
    }

    /**
     * Gets channel.
     *
     * @param context the context
     * @return the channel
     */
    public static String getChannel(Context context) {
        // This always returns an empty string. Channel lookups through AppInfo are separate from
        // this method.
        return "";
    }

    /**
     * Gets uid.
     *
     * @param applicationContext the application context
     * @return the uid
     */
    public static String getUid(Context applicationContext) {
        // This always returns an empty string. saveUid has an empty body, so a saved uid is never
        // read back here.
        return "";
    }

    /**
     * Gets imei.
     *
     * @param applicationContext the application context
     * @return the imei
     */
    public static String getImei(Context applicationContext) {
        // This always returns an empty string. All the event, statistics, sync, cache and save
        // methods below have empty bodies, so calling them has no effect.
        return "";
    }

    /**
     * Report event.
     *
     * @param libNamespace the lib namespace
     */
    public static void reportEvent(String... libNamespace) {
    }

    /**
     * On page event.
     *
     * @param page the page
     */
    public static void onPageEvent(String page) {

    }

    /**
     * On click event.
     *
     * @param click the click
     */
    public static void onClickEvent(String click) {

    }

    /**
     * On error event.
     *
     * @param error the error
     */
    public static void onErrorEvent(String error) {

    }

    /**
     * Init statistics.
     *
     * @param application the application
     */
    public static void initStatistics(Context application) {
    }

    /**
     * Start sync.
     *
     * @param applicationContext the application context
     */
    public static void startSync(Context applicationContext) {

    }

    /**
     * Clear cache.
     *
     * @param context the context
     */
    public static void clearCache(Context context) {
    }

    /**
     * Save uid.
     *
     * @param applicationContext the application context
     * @param uid                the uid
     */
    public static void saveUid(Context applicationContext, String uid) {
    }

    /**
     * Save imei.
     *
     * @param applicationContext the application context
     * @param imei               the imei
     */
    public static void saveImei(Context applicationContext, String imei) {
    }
}
