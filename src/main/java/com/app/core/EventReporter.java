package com.app.core;

import android.content.Intent;

import java.util.Arrays;

/**
 * Forwards analytics events to the event tracker.
 */
public class EventReporter extends DeviceIds {

    /**
     * Inspects the launching Intent to determine which wake-up source
     * started the activity and logs an appropriate start-source event.
     */
    public static void logStartSource( Intent intent) {
        // Type 5 and unknown types go through logMessage, so they skip the debug line that
        // trackEvent writes.
        final int type = IntentSourceReader.getSourceType(intent);
        switch (type) {
            case 1: {
                trackEvent("event_started_by_launcher");
                break;
            }
            case 4: {
                trackEvent("event_started_by_baidu_shortcut");
                break;
            }
            case 5: {
                logMessage("browserwakeup_bdkjapp");
                break;
            }
            case 2: {
                trackEvent("event_started_by_mipush");
                break;
            }
            default: {
                logMessage("event_started_by_other_app");
                break;
            }
        }
    }

    /**
     * Does nothing.
     */
    public static void reportEvent( String... eventFields) {
    }

    /**
     * Does nothing.
     */
    public static void recordEventPair( String action,  String value) {
    }

    public static void initialize() {
    }

    /**
     * Logs a single string message through the event tracker.
     */
    public static void logMessage( String message) {
        EventTracker.track(message);
    }

    /**
     * Logs one or two values through the event tracker, combining
     * them into a single key-value entry when applicable.
     */
    public static void logValues( Object... values) {
        // Only the first two values are used. With three or more, only the first is tracked.
        if (values == null || values.length == 0) {
            return;
        }
        // Null entries are replaced inside the caller's own array.
        if (values[0] == null) {
            values[0] = "null";
        }
        if (values.length == 2) {
            if (values[1] == null) {
                values[1] = "null";
            }
            EventTracker.track(values[0].toString(), values[1].toString());
            return;
        }
        EventTracker.track(values[0].toString());
    }

    /**
     * Logs the given fields and forwards them to the event tracker,
     * as a pair when exactly two fields are given.
     */
    public static void trackEvent( String... fields) {
        if (fields == null || fields.length == 0) {
            return;
        }
        if (fields[0] == null) {
            fields[0] = "null";
        }
        Logger2.log("TJUtils", "onEvent : " + Arrays.toString(fields));
        // Two fields are reported as one joined string but tracked as a pair. For example, ("a",
        // "b") is reported as "ab". With three or more fields, only the first is used.
        if (fields.length == 2) {
            if (fields[1] == null) {
                fields[1] = "null";
            }
            reportEvent(fields[0] + fields[1]);
            logValues(fields[0], fields[1]);
        }
        else {
            reportEvent(fields[0]);
            logMessage(fields[0]);
        }
    }
}
