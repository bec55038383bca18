/*
 * A content provider for the "commendtable" table of recommended sites, with its database taken
 * from BrowserDbHelper in onCreate. The table URI is matched as code 1 and the table URI with a
 * numeric id as code 2. query honours that id, while insert, delete and update work on the whole
 * table through the caller's values and where clause. Each change calls notifyChange on a URI so
 * that cursors from query, which watch their request URI, can refresh. applyBatch runs a list of
 * operations through these same methods inside one database transaction.
 */
package com.aldenex.commwebsite;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.app.core.BrowserDbHelper;
import com.app.core.SiteProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class CommendSitesProvider extends ContentProvider {

    /**
     * Assigned in onCreate; every query, insert, update, delete and batch goes through it.
     */
    BrowserDbHelper dbHelper;
    private static UriMatcher uriMatcher;
    /**
     * Built once and reused. Each exposed column name maps to itself, and SQLiteQueryBuilder
     * rejects a requested column that is not a key here. query catches that failure, so a request
     * naming an unlisted column yields a null cursor.
     */
    private static HashMap<String, String> projectionMap;

    private static HashMap getProjectionMap() {
        if (projectionMap == null) {
            projectionMap = new HashMap<String, String>();
            projectionMap.put(BaseColumns._ID, BaseColumns._ID);
            projectionMap.put("id", "id");
            projectionMap.put("title", "title");
            projectionMap.put("link", "link");
            projectionMap.put("icon", "icon");
            projectionMap.put("isDelAbled", "isDelAbled");
            projectionMap.put("isDeskTop", "isDeskTop");
            projectionMap.put("siteIndex", "siteIndex");
            projectionMap.put("isAddByUser", "isAddByUser");
            projectionMap.put("page", "page");
            projectionMap.put("isNew", "isNew");
            projectionMap.put("isDeledByUser", "isDeledByUser");

            projectionMap.put("icon_type", "icon_type");

            projectionMap.put("scriptType", "scriptType");
            projectionMap.put("scriptDownUrl", "scriptDownUrl");
            projectionMap.put("scriptFileMd5", "scriptFileMd5");
            projectionMap.put("script_show_state", "script_show_state");
        }
        return projectionMap;
    }

    /**
     * Code 1 is the "commendtable" path. Code 2 is "commendtable/" followed by a number, because
     * UriMatcher's "#" matches only a numeric path segment.
     */
    private static UriMatcher getUriMatcher() {
        if (uriMatcher == null) {
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(SiteProvider.getAuthority(), "commendtable", 1);
            uriMatcher.addURI(SiteProvider.getAuthority(), "commendtable" + "/#", 2);
        }
        return uriMatcher;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = null;
        // All operations share one transaction, so any exception rolls the whole batch back and
        // is thrown to the caller instead of returning partial results.
        try {
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                // The base implementation applies each operation by calling this provider's
                // insert, update or delete, so all of them run while the transaction opened above
                // is active.
                ContentProviderResult[] results = super.applyBatch(operations);
                db.setTransactionSuccessful();
                return results;
            } catch (Exception e) {
                e.printStackTrace();
                throw e instanceof OperationApplicationException
                        ? (OperationApplicationException) e
                        : new OperationApplicationException(e);
            }
        } finally {
            if (db != null) {
                // endTransaction commits only if setTransactionSuccessful was reached; otherwise
                // the batch's changes are rolled back.
                db.endTransaction();
            }
        }
    }

    @Override
    public synchronized int delete(Uri url, String where, String[] whereArgs) {

        int count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            
        	count = db.delete("commendtable",//表名 
            		where,//where子句
        			whereArgs);//对应where后的"?"    		
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (getContext() != null 
        		&& getContext().getContentResolver() != null 
        		&& url != null) {
			getContext().getContentResolver().notifyChange(url, null);
		}
        return count;
    }

    @Override
    public String getType(Uri uri) {

        // Maps code 1 to the directory MIME type and code 2 to the item type. update relies on
        // that directory string to decide whether to write.
        switch (getUriMatcher().match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/commendtablelist";

            case 2:
                return "vnd.android.cursor.item/commendtablelist";

            default:
                return "错误的URI类型";
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues contentvalues) {

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // replace inserts the row, or first removes any row it conflicts with, and returns -1
            // on failure. A positive id is appended to SiteProvider.getContentUri() rather than to
            // the incoming uri, and that URI is both notified and returned.
            long rowID = db.replace("commendtable", //表名 
                    null, //null,不重要
                    contentvalues);//ContentValues
            if (rowID > 0) {
                Uri _uri = ContentUris.withAppendedId(SiteProvider.getContentUri(), rowID);
                if (getContext() != null 
        				&& getContext().getContentResolver() != null 
        				&& _uri != null) {
					getContext().getContentResolver().notifyChange(_uri, null);
				}
                return _uri;
            }//插入数据
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // On failure or a non-positive row id, null comes back and no change
        // is announced.
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returning true tells the platform the provider loaded; the helper is obtained once per
        // provider instance.
        dbHelper = BrowserDbHelper.getInstance(getContext());
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (getUriMatcher().match(uri)) {
        case 1: //列表

            qb.setTables("commendtable");
            qb.setProjectionMap(getProjectionMap());

            break;

        case 2: //单个记录

            qb.setTables("commendtable");
            qb.setProjectionMap(getProjectionMap());
            // For an item URI such as ".../commendtable/5", the second path segment becomes
            // "_id=5", which the builder ANDs with any caller selection.
            qb.appendWhere(BaseColumns._ID + "=" + uri.getPathSegments().get(1));

            break;

        default:
            break;
        }
        // If no sort order is specified use the default
        String orderBy;
        // With no sort order given, rows come back by siteIndex from highest to lowest.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = "siteIndex desc";
        } else {
            orderBy = sortOrder;
        }

        Cursor c = null;
        try {
            // Any failure, including a rejected projection column, is caught and leaves c null, so
            // callers must handle a null cursor.
            c = qb.query(dbHelper.getReadableDatabase(), projection, selection,
                    selectionArgs, null, null, orderBy);

        } catch (Exception e) {
        	e.printStackTrace();
		}
        // Tell the cursor what uri to watch, so it knows when its source data changes 
        if (c != null && getContext() != null && getContext().getContentResolver() != null && uri != null) {
        	// Registers the request URI so that notifyChange calls from insert, update and delete
        	// on that URI tell the cursor its data changed.
        	c.setNotificationUri(getContext().getContentResolver(), uri);
		}
        
        return c;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues contentvalues, String where,
            String[] whereArgs) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int count = 0;
            // Only the table URI passes this check. An item URI or an unmatched one returns 0
            // without touching the database, and even on the table URI the where clause alone
            // selects the rows.
            String type = getType(uri);
            if (!TextUtils.equals(type, "vnd.android.cursor.dir/commendtablelist")) {
                return 0;
            }

            count = db.update("commendtable", contentvalues, where, whereArgs);
            if (getContext() != null 
        				&& getContext().getContentResolver() != null 
        				&& uri != null) {
    			getContext().getContentResolver().notifyChange(uri, null);
    		}

            return count;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
