/*
 * Holds one shared Context and tells registered listeners whenever it is set. The context field is
 * volatile so readers on any thread see the latest value, and the copy-on-write set lets listeners
 * be added or removed while a notification loop is running.
 */
package com.app.core;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextHolder {
    private volatile Context context;
    private final Set<OnContextAvailableListener> listeners = new CopyOnWriteArraySet<>();

    public void setContext(Context context) {
        this.context = context;
        for (OnContextAvailableListener listener : listeners) {
            listener.onContextAvailable(context);
        }
    }

    /**
     * A listener added after a context exists is called at once and then again on each later
     * setContext; clearContext sends no notification.
     */
    public void addListener(OnContextAvailableListener listen) {
        if (context != null) {
            listen.onContextAvailable(context);
        }
        listeners.add(listen);
    }

    public void removeListener(OnContextAvailableListener listen) {
        listeners.remove(listen);
    }

    public Context getContext() {
        return context;
    }

    public void clearContext() {
        this.context = null;
    }
}
