package com.app.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.aldenex.compats.CompatBrowser;

/**
 * Opens a deep link (an app URI, or an "intent:" URI) in the app that handles it. It remembers
 * the last link it opened until reset.
 */
public class DeeplinkLauncher {
    private static final String TAG = "DeeplinkLauncher";
    private static final DeeplinkLauncher INSTANCE = new DeeplinkLauncher();

    private String lastLink;

    public static DeeplinkLauncher getInstance() {
        return INSTANCE;
    }

    public void reset() {
        lastLink = null;
    }

    /**
     * Returns false when the link is empty, malformed or no installed app handles it.
     */
    public boolean open(String link) {
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        try {
            Intent intent = link.startsWith("intent:") ? Intent.parseUri(link, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CompatBrowser.getApplication().startActivity(intent);
            lastLink = link;
            return true;
        } catch (Exception e) {
            Logger2.e(TAG, "cannot open " + link + ": " + e);
            return false;
        }
    }
}
