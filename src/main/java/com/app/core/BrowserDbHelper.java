/*
 * Lazily builds one helper per process and hands that same instance to every caller, so every
 * caller works through the same SQLiteOpenHelper and its cached database. The first open creates
 * the commendtable schema in onCreate.
 */
package com.app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The shared database of the home page's quick links: one "commendtable" row per site, read and
 * written by CommendSiteDao, CommendSiteDb and CommendSitesProvider.
 */
public class BrowserDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "commend_sites.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade only
     * when this value is higher.
     */
    private static final int DB_VERSION = 1;
    /**
     * Volatile, so a thread that skips the lock still sees a fully constructed helper after the
     * first null check.
     */
    private static volatile BrowserDbHelper instance;

    private BrowserDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static BrowserDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (BrowserDbHelper.class) {
                if (instance == null) {
                    // Bound to the application context so the singleton holds no Activity; the
                    // context passed on any later call is ignored.
                    instance = new BrowserDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the row key SQLite assigns; id is a separate text column that the database does
        // not keep unique.
        db.execSQL("CREATE TABLE IF NOT EXISTS commendtable (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " id TEXT, title TEXT, link TEXT, icon TEXT, siteIndex INTEGER, page INTEGER,"
                + " isAddByUser INTEGER, isDelAbled INTEGER, isNew INTEGER, isDeskTop INTEGER,"
                + " isDeledByUser INTEGER, scriptType INTEGER, script_show_state INTEGER,"
                + " scriptDownUrl TEXT, scriptFileMd5 TEXT, icon_type INTEGER, jump_type INTEGER,"
                + " moved_by_user INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
