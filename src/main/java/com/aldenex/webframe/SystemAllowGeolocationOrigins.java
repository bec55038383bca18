/*
 * Mirrors a secure system setting into WebView geolocation permissions. A content observer on the
 * main looper reruns update() on every change. update() parses the setting into a set, clears
 * origins missing from it since the last run, allows the listed ones, and saves the set to shared
 * preferences. Because the set is saved, removals are still caught after a restart. start()
 * registers the observer and syncs at once; stop() unregisters it.
 */
package com.aldenex.webframe;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the web views' geolocation permissions in step with the origins the system setting
 * "allowed_geolocation_origins" lists (space separated): they are allowed while listed, and an
 * origin taken off the list loses the permission again. Runs from start() to stop().
 */
public class SystemAllowGeolocationOrigins {
    private static final String SETTING = "allowed_geolocation_origins";
    private static final String PREFS = "system_allow_geolocation_origins";

    private final Context context;
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            update();
        }
    };
    /**
     * The set applied last time. It is loaded from preferences in the constructor so origins
     * allowed in an earlier run can still be cleared.
     */
    private Set<String> allowed = new HashSet<>();

    public SystemAllowGeolocationOrigins(Context context) {
        // The application context is kept so the long-lived observer holds no activity.
        this.context = context.getApplicationContext();
        allowed = new HashSet<>(this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet(SETTING, new HashSet<String>()));
    }

    public void start() {
        Uri uri = Settings.Secure.getUriFor(SETTING);
        context.getContentResolver().registerContentObserver(uri, false, observer);
        // Syncs immediately rather than waiting for the first change.
        update();
    }

    public void stop() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    private void update() {
        String setting = Settings.Secure.getString(context.getContentResolver(), SETTING);
        Set<String> origins = new HashSet<>();
        if (!TextUtils.isEmpty(setting)) {
            // Example: " a.com  b.com " trims and splits on whitespace runs into {a.com, b.com}.
            // The empty check skips any blank token.
            for (String origin : setting.trim().split("\\s+")) {
                if (!origin.isEmpty()) {
                    origins.add(origin);
                }
            }
        }
        // Example: previous set {a, b} and new set {b, c}: only a is cleared, then b and c are
        // allowed.
        for (String origin : allowed) {
            if (!origins.contains(origin)) {
                GeolocationPermissions.getInstance().clear(origin);
            }
        }
        for (String origin : origins) {
            GeolocationPermissions.getInstance().allow(origin);
        }
        allowed = origins;
        // The new set becomes the baseline for the next comparison; apply() writes it
        // asynchronously.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putStringSet(SETTING, origins).apply();
    }
}
