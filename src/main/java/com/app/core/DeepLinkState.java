/*
 * Keeps deep-link state in static fields: the deeplink_from query parameter of a source Uri and an
 * active flag. Creating an instance registers a SessionManager listener that clears the active
 * flag when the app goes to the background. The listener's excluded-activity list comes from the
 * instance's whitelist, which starts empty.
 */
package com.app.core;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class DeepLinkState {
    private static String deepLinkFrom;
    private static boolean deepLinkActive;
    private String[] whitelist;

    public static void captureDeepLinkFrom(Uri source) {
        // getQueryParameter gives null when the parameter is absent, and this replaces any earlier
        // value.
        deepLinkFrom = source.getQueryParameter("deeplink_from");
    }

    public static void setDeepLinkActive(boolean deepLinkActive) {
        DeepLinkState.deepLinkActive = deepLinkActive;
    }

    public static void checkDeepLink(String url) {
        if (deepLinkActive) {
            if (!TextUtils.equals(deepLinkFrom, "")) {

            }
        }
    }

    public DeepLinkState() {
        this.whitelist = new String[0];
        registerCallbacks();
    }

    public void registerCallbacks() {
        SessionManager.getInstance().addListener(new SessionManager.ActivityListener() {
            @Override
            public void onForeground() {

            }

            @Override
            public List<String> getExcludedActivities() {
                // Arrays.asList wraps the current array each time it is called, so the result
                // reflects the whitelist field when the call is made.
                return Arrays.asList(whitelist);
            }

            @Override
            public void onBackground() {
                deepLinkActive = false;
            }
        });
    }
}
