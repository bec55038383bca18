/*
 * Stores ad-blocking settings in one SharedPreferences file that a static initializer opens once,
 * and every getter and setter works on that shared instance. Setters write with apply(), which
 * updates memory at once and saves to disk in the background. Getters return fixed defaults until
 * a value has been stored. Per-domain counters use the domain string itself as the key, in the
 * same file as the fixed keys such as "state" and "abp_ver".
 */
package com.app.core;

import android.content.SharedPreferences;

import com.aldenex.compats.CompatBrowser;

public class AdblockPrefs {
    private static SharedPreferences prefs;
    private static final String prefsName = "adblock_pref";

    static {
        // Runs on first use of the class, so CompatBrowser.getApplication() must already return a
        // usable application; mode 0 is Context.MODE_PRIVATE.
        prefs = CompatBrowser.getApplication().getSharedPreferences(prefsName, 0);
    }

    public static void setState(boolean state) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("state");
        edit.putBoolean("state", state);
        edit.apply();
    }

    public static void setAbpVersion(String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("abp_ver");
        edit.putString("abp_ver", value);
        edit.apply();
    }

    public static boolean getState() {
        // Blocking counts as enabled until setState stores false.
        return prefs.getBoolean("state", true);
    }


    public static String getAbpVersion() {
        // Returns this fixed string until setAbpVersion stores a value; the ex and whitelist
        // getters below follow the same pattern.
        return prefs.getString("abp_ver", "1567150975");
    }


    public static String getExVersion() {
        return prefs.getString("ex_ver", "1567150959");
    }

    public static String getWhitelistVersion() {
        return prefs.getString("whitelist_ver", "1562743687");
    }


    public static boolean getAdsBlockTips() {
        return prefs.getBoolean("ads_block_tips", false);
    }

    /**
     * Only ever stores true, so once set the tips flag stays on.
     */
    public static void setAdsBlockTips() {
        SharedPreferences.Editor prefsAux = prefs.edit();
        prefsAux.putBoolean("ads_block_tips", true);
        prefsAux.apply();
    }


    /**
     * Synchronized on the AdblockPrefs class object.
     */
    public static synchronized void setCounter(int counter, String domain) {
        prefs.edit().putInt(domain, counter).apply();
    }

    public static void resetCounter(String domain) {
        prefs.edit().putInt(domain, 0).apply();
    }

    public static int getCounter(String domain) {
        // Returns 0 for a domain that has never been counted or was reset.
        return prefs.getInt(domain, 0);
    }

    public static void setExVersion(String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("ex_ver");
        edit.putString("ex_ver", value);
        edit.apply();
    }

    public static void setWhitelistVersion(String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("whitelist_ver");
        edit.putString("whitelist_ver", value);
        edit.apply();
    }

    public static boolean getNoticeState() {
        return prefs.getBoolean("notice_state", true);
    }

    public static void setNoticeState(boolean state) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("notice_state");
        edit.putBoolean("notice_state", state);
        edit.apply();
    }
}
