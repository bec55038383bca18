package com.app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Hands local bookmark changes to the server sync. The change itself is already in the bookmarks
 * table, marked dirty, so each call only starts a sync (BookmarkSync.initBookmarks) when startNow
 * is set and syncing is possible (online and logged in); it returns whether one was started.
 */
public class BookmarkSync2 {
    /** A sync holds the lock this long; a later sync may take it after that. */
    private static final long LOCK_MILLIS = 10 * 1000;
    private static long lockTime;

    /** Receives the sync's result messages; nobody waits for them here. */
    private static final Handler RESULT_HANDLER = new Handler(Looper.getMainLooper());

    public static boolean syncAdded(Context context, BookmarkEntry bookmark, boolean startNow, String position) {
        return startNow && startSync(context);
    }

    public static boolean syncUpdated(Context context, BookmarkEntry bookmark, boolean startNow) {
        return startNow && startSync(context);
    }

    public static boolean syncInserted(Context context, BookmarkEntry bookmark, String timestamp, boolean startNow) {
        return startNow && startSync(context);
    }

    public static boolean syncDeleted(Context context, String timestamp, boolean startNow) {
        return startNow && startSync(context);
    }

    public static boolean syncAll(Context context, String timestamp) {
        return startSync(context);
    }

    /**
     * Lets one sync upload at a time: refused while another took the lock less than LOCK_MILLIS
     * before now (a time in milliseconds, as a string).
     */
    public static synchronized boolean acquireSyncLock(Context context, String now) {
        long time = Long.parseLong(now);
        if (time - lockTime < LOCK_MILLIS) {
            return false;
        }
        lockTime = time;
        return true;
    }

    /**
     * The sync managers build handlers, so the sync starts on the main thread.
     */
    private static boolean startSync(final Context context) {
        if (!BookmarkSync.isSyncEnabled()) {
            return false;
        }
        RESULT_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                BookmarkSync.initBookmarks(context, RESULT_HANDLER);
            }
        });
        return true;
    }
}
