package com.app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldenex.compats.CompatBrowser;

/**
 * State of the app-jump white rules, kept in the "app_white_rule" preferences: the version of the
 * cloud list last applied, whether the last list was valid (a list cut off by the "####" marker
 * turns the rules off), and whether the bundled rules still have to be read at start-up.
 */
public class AppWhiteRuleSettings {
    private static final String PREFS_NAME = "app_white_rule";
    private static final String KEY_VERSION = "rule_version";
    private static final String KEY_VALID = "rules_valid";
    private static final String KEY_PENDING = "pending";

    private static SharedPreferences prefs() {
        return CompatBrowser.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** "0" until a cloud list has been applied. */
    public static String getVersion() {
        return prefs().getString(KEY_VERSION, "0");
    }

    public static void setRuleVersion(String version) {
        prefs().edit().putString(KEY_VERSION, version).apply();
    }

    public static void setRulesValid(boolean valid) {
        prefs().edit().putBoolean(KEY_VALID, valid).apply();
    }

    /** The rules are in force until a list ends with the "####" marker. */
    public static boolean isEnabled() {
        return prefs().getBoolean(KEY_VALID, true);
    }

    /** True until the bundled rules have been read once. */
    public static boolean isPending() {
        return prefs().getBoolean(KEY_PENDING, true);
    }

    public static void setPending(boolean pending) {
        prefs().edit().putBoolean(KEY_PENDING, pending).apply();
    }
}
