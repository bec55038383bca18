package com.app.core;

import android.content.Intent;

/**
 * Tells whether the browser was opened from outside: a link or text handed in by another app.
 */
public class IntentSourceReader {
    public static boolean isExternalIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        return (Intent.ACTION_VIEW.equals(action) && intent.getData() != null)
                || Intent.ACTION_SEND.equals(action)
                || Intent.ACTION_WEB_SEARCH.equals(action);
    }

    /** 1 when started from the launcher icon, 0 for any other source. */
    public static int getSourceType(Intent intent) {
        return intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER) ? 1 : 0;
    }
}
