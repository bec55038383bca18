package com.app.core;

import android.content.Context;
import android.os.Handler;

/**
 * One bookmark sync started from the user center: BookmarkSync.initBookmarks with the page's
 * handler, which gets 0 when the sync ends and 1 on an error. When no sync can start (offline or
 * logged out) the handler gets 1 at once.
 */
public class BookmarkSyncTask {
    private final Context context;
    private final Handler handler;

    public BookmarkSyncTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void start() {
        if (!BookmarkSync.initBookmarks(context, handler)) {
            handler.sendEmptyMessage(1);
        }
    }
}
