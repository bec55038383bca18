package com.app.core;

import java.util.Collections;

/**
 * Tracks URL loads, home ad clicks and navigation starts, handed on to Analytics.
 */
public class Tracker {

    public static void track(String url) {
        Analytics.logEvent("url_load", Collections.singletonMap("url", url));
    }

    public static void trackClick(String url) {
        Analytics.logEvent("click", Collections.singletonMap("url", url));
    }

    public static void reportAdClick(String url) {
        Analytics.logEvent("ad_click", Collections.singletonMap("url", url));
    }

    public static void trackNavStart() {
        Analytics.logEvent("nav_start");
    }
}
