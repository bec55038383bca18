package com.app.core;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drasavik.lib_base.BaseApp;

/**
 * Static key/value access to the app's default SharedPreferences. It is the default file and not a
 * named one because other code reads the same keys straight from
 * PreferenceManager.getDefaultSharedPreferences (for example "reader_mode_night_53"). Writes use
 * apply, so they reach memory at once and disk in the background.
 */
public final class BooleanPrefs {
    private static final BooleanPrefs INSTANCE = new BooleanPrefs();

    private BooleanPrefs() {
    }

    /**
     * The members are static; the instance only serves callers written as getInstance().getX().
     */
    public static BooleanPrefs getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApp.ctx());
    }

    public static SharedPreferences getPreferences() {
        return getPrefs();
    }

    /** A key never written reads as false. */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void save(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void setInt(String key, int value) {
        putInt(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static void setLong(String key, long value) {
        putLong(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static void saveString(String key, String value) {
        putString(key, value);
    }

    public static void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }
}
