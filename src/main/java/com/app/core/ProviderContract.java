/*
 * Defines content URIs for the app's provider: a base URI built from the authority, with
 * bookmarks, history and searches each appended as a path segment, and a folder URI nested under
 * bookmarks.
 */
package com.app.core;

import android.net.Uri;

public class ProviderContract {
    public static final Uri CONTENT_URI = Uri.parse("content://" + "com.drasavik.instagram.video.downloader_phone");

    public static final class BookmarksTable {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ProviderContract.CONTENT_URI, "bookmarks");
        public static final Uri FOLDER_URI = Uri.withAppendedPath(CONTENT_URI, "folder");
    }

    public static final class HistoryTable {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ProviderContract.CONTENT_URI, "history");
    }

    public static final class SearchesTable {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ProviderContract.CONTENT_URI, "searches");
    }
}
