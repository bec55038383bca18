package com.app.core;

import android.content.Intent;
import android.os.Bundle;

import com.aldenex.BrowserActivity;

/**
 * Runs beside the home page from start() to stop(): each intent that reaches the browser goes to
 * HomeIntentHandler, and the last state the home page saved is kept.
 */
public class StateCoordinator {
    private final HomeIntentHandler intentHandler = new HomeIntentHandler();
    private Bundle savedState;
    private boolean started;

    public static StateCoordinator create(HotWordsView homeView) {
        return new StateCoordinator();
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void saveState(Bundle state) {
        savedState = state;
    }

    /**
     * Intents that arrive before start() or after stop() are dropped.
     */
    public void handleIntent(Intent intent) {
        if (!started) {
            return;
        }
        BrowserActivity.HostCallback host = BrowserServiceRegistry.getInstance()
                .getService("BrowserActivity_ActivityService", BrowserActivity.HostCallback.class);
        intentHandler.handleIntent(host != null ? host.getActivity() : null, intent);
    }
}
