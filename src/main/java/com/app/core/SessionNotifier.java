package com.app.core;

import android.content.Intent;
import android.text.TextUtils;

/**
 * Tells the statistics which session (the logged-in pass id) the app runs in, and reports the
 * intents that open the browser in that session.
 */
public class SessionNotifier {
    private static volatile String sessionId;

    public static void setSessionId(String id) {
        sessionId = id;
    }

    public static void notifyLogin(String passId) {
        sessionId = passId;
        EventReporter.trackEvent("session_login");
    }

    public static void notifyIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = TextUtils.isEmpty(intent.getAction()) ? "none" : intent.getAction();
        EventReporter.trackEvent("session_intent", action, TextUtils.isEmpty(sessionId) ? "guest" : "user");
    }
}
