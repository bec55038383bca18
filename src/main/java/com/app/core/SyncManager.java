package com.app.core;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether a bookmark sync is wanted or running, and the listeners told when that changes and when
 * a sync ends. Listeners may be added and removed from any thread.
 */
public class SyncManager {

    /**
     * Both callbacks do nothing by default, so a listener implements only the one it needs.
     */
    public interface SyncListener {
        /** The syncing flag was set to the given value. */
        default void onSyncChange(boolean syncing) {
        }

        /** A sync ended; success tells how. */
        default void onSyncFinished(boolean success) {
        }
    }

    private static final SyncManager INSTANCE = new SyncManager();

    private final CopyOnWriteArrayList<SyncListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean syncing;
    private volatile boolean syncEnabled = true;

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
        for (SyncListener listener : listeners) {
            listener.onSyncChange(syncing);
        }
    }

    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    /**
     * Clears the syncing flag and reports the end of the sync.
     */
    public void finishSync(boolean success) {
        setSyncing(false);
        for (SyncListener listener : listeners) {
            listener.onSyncFinished(success);
        }
    }

    /**
     * A listener already added is not added twice.
     */
    public void addListener(SyncListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(SyncListener listener) {
        listeners.remove(listener);
    }
}
