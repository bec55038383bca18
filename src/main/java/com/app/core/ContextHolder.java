package com.app.core;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds one shared Context. Listeners live in a copy-on-write set, so they may add or remove
 * themselves while being notified.
 */
public final class ContextHolder {
    private volatile Context context;
    private final Set<ContextAware> listeners = new CopyOnWriteArraySet<>();

    public void setContext(Context context) {
        this.context = context;
        for (ContextAware listener : listeners) {
            // setContext(null) also notifies listeners, with null, while clearContext notifies no
            // one.
            listener.onContextChanged(context);
        }
    }

    public void addListener(ContextAware listen) {
        // A late listener gets the current context first, then joins the set.
        if (context != null) {
            listen.onContextChanged(context);
        }
        listeners.add(listen);
    }

    public void removeListener(ContextAware listen) {
        listeners.remove(listen);
    }

    public Context getContext() {
        return context;
    }

    public void clearContext() {
        this.context = null;
    }
}
