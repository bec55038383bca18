package com.app.core;

import java.util.Collections;
import java.util.Map;

/**
 * The event tracker behind EventReporter and the browser pages. Events are handed on to Analytics,
 * error reports to ErrorLogger.
 */
public class EventTracker {

    public static void track(String event) {
        Analytics.logEvent(event);
    }

    /**
     * The value goes under the event's own name, as BrowserController's map does it.
     */
    public static void track(String event, String value) {
        track(event, Collections.singletonMap(event, value));
    }

    public static void track(String event, Map<String, String> params) {
        Analytics.logEvent(event, params);
    }

    public static void onEvent(String event) {
        track(event);
    }

    public static void logEvent(String event) {
        track(event);
    }

    public static void trackEvent(String event) {
        track(event);
    }

    public static void reportError(String message) {
        ErrorLogger.logError(message, null);
    }
}
