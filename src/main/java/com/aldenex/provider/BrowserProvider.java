package com.aldenex.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.app.core.ProviderContract;
import com.app.core.SessionManager;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The browser's own data in SQLite under the authority of ProviderContract: bookmarks (links and
 * folders, with their sync state), history (visited pages), searches (typed queries) and records
 * (one stored snapshot per tab id, see BrowserProvider2.Records). Uris are the table, or the table
 * plus a row id. Selections, arguments and sort orders go to SQLite as given; every change
 * notifies the table's Uri.
 */
public class BrowserProvider extends ContentProvider {
    private static final String AUTHORITY = ProviderContract.CONTENT_URI.getAuthority();
    private static final String[] TABLES = {"bookmarks", "history", "searches", "records"};
    private static final Uri[] TABLE_URIS = {
            ProviderContract.BookmarksTable.CONTENT_URI,
            ProviderContract.HistoryTable.CONTENT_URI,
            ProviderContract.SearchesTable.CONTENT_URI,
            BrowserProvider2.Records.CONTENT_URI,
    };
    private static final int RECORDS = 3;
    /** Matches give the table index; a row Uri adds ROW_ID to it. */
    private static final int ROW_ID = 100;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(AUTHORITY, TABLES[i], i);
            MATCHER.addURI(AUTHORITY, TABLES[i] + "/#", ROW_ID + i);
        }
    }

    private DatabaseHelper helper;

    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "browser2.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // parent "10000" is the root folder; folder, deleted and dirty are 0 or 1.
            db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT,"
                    + " folder INTEGER NOT NULL DEFAULT 0, parent TEXT, position INTEGER, sort INTEGER,"
                    + " favicon BLOB, thumbnail BLOB, touch_icon BLOB, sourceid TEXT,"
                    + " dirty INTEGER NOT NULL DEFAULT 0, deleted INTEGER NOT NULL DEFAULT 0,"
                    + " created INTEGER, modified INTEGER, account_name TEXT, account_type TEXT,"
                    + " sync3 TEXT, sync4 TEXT, sync5 TEXT, category TEXT, to_index TEXT, news_sdk_data TEXT)");
            db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT NOT NULL,"
                    + " date INTEGER, visits INTEGER NOT NULL DEFAULT 0, favicon BLOB)");
            db.execSQL("CREATE TABLE searches (_id INTEGER PRIMARY KEY AUTOINCREMENT, search TEXT, date INTEGER)");
            db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY, thumbnail BLOB)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * The table index of a Uri; throws for a Uri this provider does not serve.
     */
    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    /**
     * A row Uri narrows the selection to its id, which is bound as one more argument.
     */
    private static String rowSelection(Uri uri, String selection) {
        if (match(uri) < ROW_ID) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] rowArgs(Uri uri, String[] selectionArgs) {
        if (match(uri) < ROW_ID) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 0, n);
        }
        args[n] = uri.getLastPathSegment();
        return args;
    }

    private void notifyChange(int table) {
        getContext().getContentResolver().notifyChange(TABLE_URIS[table], null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int table = match(uri) % ROW_ID;
        Cursor cursor = helper.getReadableDatabase().query(TABLES[table], projection,
                rowSelection(uri, selection), rowArgs(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), TABLE_URIS[table]);
        return cursor;
    }

    /**
     * New bookmarks get created and modified times when the caller gives none, the current
     * account (SessionManager.getHostName, which the bookmark queries select on) when none is
     * given, and a sort above every stored one (the lists order by "sort desc") when none is
     * given. A record replaces the one stored under the same tab id.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int table = match(uri) % ROW_ID;
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        if (table == 0) {
            long now = System.currentTimeMillis();
            if (!row.containsKey("created")) {
                row.put("created", now);
            }
            if (!row.containsKey("modified")) {
                row.put("modified", now);
            }
            if (!row.containsKey("account_name")) {
                row.put("account_name", SessionManager.getHostName());
            }
            if (!row.containsKey("sort")) {
                row.put("sort", DatabaseUtils.longForQuery(helper.getReadableDatabase(),
                        "SELECT IFNULL(MAX(sort), 0) + 1 FROM bookmarks", null));
            }
        }
        long id = helper.getWritableDatabase().insertWithOnConflict(TABLES[table], null, row,
                table == RECORDS ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_NONE);
        if (id < 0) {
            return null;
        }
        notifyChange(table);
        return ContentUris.withAppendedId(TABLE_URIS[table], id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int table = match(uri) % ROW_ID;
        int count = helper.getWritableDatabase().update(TABLES[table], values,
                rowSelection(uri, selection), rowArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange(table);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int table = match(uri) % ROW_ID;
        int count = helper.getWritableDatabase().delete(TABLES[table],
                rowSelection(uri, selection), rowArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange(table);
        }
        return count;
    }

    /**
     * All operations of a batch apply in one transaction: if one throws, none is kept. The tables
     * are notified again once it is committed, since observers may have read them before.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentProviderResult[] results;
        db.beginTransaction();
        try {
            results = super.applyBatch(operations);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        HashSet<Integer> tables = new HashSet<>();
        for (ContentProviderOperation operation : operations) {
            tables.add(match(operation.getUri()) % ROW_ID);
        }
        for (int table : tables) {
            notifyChange(table);
        }
        return results;
    }

    @Override
    public String getType(Uri uri) {
        int match = match(uri);
        String kind = match < ROW_ID ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/";
        return kind + AUTHORITY + "." + TABLES[match % ROW_ID];
    }
}
