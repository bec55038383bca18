/*
 * Copies browser bookmark and history rows between SQLite databases through lists of
 * AuthSessionData. The two loaders read rows of the history table, filtered by a flag column, and
 * put title into the guest token, url into the secret and date into the expiry time. The two
 * savers write such lists into the bookmarks and history tables of another database.
 * hasBookmarkColumn lets a caller check the history schema for is_bookmark before calling
 * loadBookmarks, whose query names that column. When the database is null, a loader returns an
 * empty list, the check returns false and a saver does nothing.
 */
package com.app.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BrowserDatabaseUtils {

    public static List<AuthSessionData> loadBookmarks(SQLiteDatabase database) {
        List<AuthSessionData> bookmarks = new ArrayList<>();
        // A null database yields an empty, mutable list rather than null, so callers can iterate
        // without a check.
        if (database == null) {
            return bookmarks;
        }

        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM history where is_bookmark ='1' ", null);
            // A fresh cursor sits before the first row, so moveToNext advances to each row in
            // turn, and an empty result adds nothing.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AuthSessionData item = new AuthSessionData();
                    item.setGuestToken(cursor.getString(cursor.getColumnIndex("title")));
                    item.setSecret(cursor.getString(cursor.getColumnIndex("url")));
                    item.setExpiryTime(cursor.getLong(cursor.getColumnIndex("date")));
                    bookmarks.add(item);
                }
            }
        } finally {
            // Runs even when the query or a column read throws, so the cursor is released on every
            // path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return bookmarks;
    }

    public static List<AuthSessionData> loadHistory(SQLiteDatabase database) {
        List<AuthSessionData> history = new ArrayList<>();
        if (database == null) {
            return history;
        }
        Cursor cursor = null;
        try {
            // Same mapping as loadBookmarks, but selects rows flagged with is_history instead of
            // is_bookmark.
            cursor = database.rawQuery("SELECT * FROM history where is_history ='1' ", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AuthSessionData item = new AuthSessionData();
                    item.setGuestToken(cursor.getString(cursor.getColumnIndex("title")));
                    item.setSecret(cursor.getString(cursor.getColumnIndex("url")));
                    item.setExpiryTime(cursor.getLong(cursor.getColumnIndex("date")));
                    history.add(item);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return history;
    }

    public static boolean hasBookmarkColumn(SQLiteDatabase database) {
        if (database == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // The LIKE pattern matches the text anywhere in the stored CREATE statement of the
            // history table, so any row returned means true.
            cursor = database.rawQuery("SELECT sql FROM sqlite_master WHERE type= 'table' AND name = 'history' AND sql like '%is_bookmark%'", null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    public static void saveBookmarksToBrowser(Context c, SQLiteDatabase database, List<AuthSessionData> list) {
        if (database == null) {
            return;
        }
        // The list must be non-null; a null list throws before any insert.
        for (AuthSessionData websiteItem : list) {
            try {
                // Title and url are each written twice, into their own columns and into sync3 and
                // sync4, with fixed values for the folder through dirty columns and the expiry
                // time as the created value.
                database.execSQL("INSERT INTO bookmarks (title, url, sync3, sync4, folder,parent,position,account_name,dirty,created) VALUES (?,?,?,?,?,?,?,?,?,?);", new Object[]{
                        websiteItem.getGuestToken(), websiteItem.getSecret(), websiteItem.getGuestToken(), websiteItem.getSecret(), 0,10000,1000000,1234,1,websiteItem.getExpiryTime()
                });
            } catch (Exception e) {
                // A failed row is reported and skipped, so the loop still inserts the remaining
                // items.
                e.printStackTrace();
                EventTracker.reportError("report error onUpgrade saveBookmarkToBrowser:"+e);
            }
        }
    }

    public static void saveHistoryToBrowser(Context c, SQLiteDatabase database, List<AuthSessionData> list) {
        if (database == null) {
            return;
        }
        for (AuthSessionData websiteItem : list) {
            try {
                // Each item is inserted as one visit with user_entered set to 0, and a failing row
                // is reported without stopping the loop.
                database.execSQL("INSERT INTO history (title, url, date,visits,user_entered) VALUES (?,?,?,?,?);", new Object[]{
                        websiteItem.getGuestToken(), websiteItem.getSecret(), websiteItem.getExpiryTime(), 1,0
                });
            } catch (Exception e) {
                e.printStackTrace();
                EventTracker.reportError("report error onUpgrade saveHistoryToBrowser:"+e);
            }
        }
    }

}
