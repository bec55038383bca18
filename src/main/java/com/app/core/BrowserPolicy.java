package com.app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.drasavik.lib_base.BaseApp;

import java.util.Locale;

/**
 * Static gates the browser checks at startup and in menus: the build type, read from the installed
 * package (debuggable flag and version-name suffix), account policy flags kept in the
 * "browser_policy" preferences, and the browsing modes held by SettingsManager.
 */
public final class BrowserPolicy {
    private static final String PREFS_NAME = "browser_policy";
    private static final String KEY_ACCOUNT_BLOCKED = "account_blocked";
    private static final String KEY_ACCOUNT_RESTRICTED = "account_restricted";

    private BrowserPolicy() {
    }

    /** A build installed with the debuggable flag, that is a developer's own build. */
    public static boolean isLocalBuild() {
        return (BaseApp.ctx().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isBetaBuild() {
        return versionNameContains("beta");
    }

    public static boolean isInternalBuild() {
        return versionNameContains("internal");
    }

    public static boolean isPreviewBuild() {
        return versionNameContains("preview");
    }

    /** True for a release build: none of local, beta, internal or preview. */
    public static boolean isEnabled() {
        return !isLocalBuild() && !isBetaBuild() && !isInternalBuild() && !isPreviewBuild();
    }

    /** Local builds report nothing; every other build does. */
    public static boolean isAnalyticsEnabled() {
        return !isLocalBuild();
    }

    /** Account management is offered unless a stored policy blocks it; false by default. */
    public static boolean isBlockedByPolicy() {
        return policyPrefs().getBoolean(KEY_ACCOUNT_BLOCKED, false);
    }

    public static boolean isRestrictedByPolicy() {
        return policyPrefs().getBoolean(KEY_ACCOUNT_RESTRICTED, false);
    }

    public static boolean isNoTraceMode() {
        return SettingsManager.getInstance().isNoTraceMode();
    }

    public static boolean isNoImageMode() {
        return SettingsManager.isNoImageMode();
    }

    private static boolean versionNameContains(String tag) {
        return AppInfo.getVersionName().toLowerCase(Locale.ROOT).contains(tag);
    }

    private static SharedPreferences policyPrefs() {
        return BaseApp.ctx().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
