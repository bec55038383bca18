/*
 * Persists recommended-site records in the "commendtable" SQLite table, turning each row into a
 * CommendSiteBean and back. One shared instance holds a single writable connection that is opened
 * on demand. Each public method reopens it through BrowserDbHelper whenever it is null or closed,
 * and is synchronized on the instance so calls do not interleave on that connection. Reads go
 * through parseCursor and full writes through fillValues. Batch reordering goes through
 * updateSiteList, which wraps one updateSortState call per site in a single transaction and then
 * closes the connection.
 */
package com.aldenex.homepages.navsiteutils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.app.core.BrowserDbHelper;
import com.aldenex.commwebsite.CommendSiteBean;
import com.aldenex.compats.CompatBrowser;

import java.util.ArrayList;
import java.util.List;

public class CommendSiteDao {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile CommendSiteDao instance;
    /**
     * Shared connection; updateSiteList closes it, after which the next call reopens it.
     */
    private SQLiteDatabase database;

    /**
     * Column indexes are looked up once before the loop, and each row then becomes one bean. A
     * null cursor yields an empty list. The cursor is closed here after the last row, so callers
     * must not use it again.
     */
    private static ArrayList<CommendSiteBean> parseCursor(Cursor cursor){
        ArrayList<CommendSiteBean> sites = new ArrayList<>();
        if(cursor == null){
            return sites;
        }
        int rowId = cursor.getColumnIndex("_id");
        int typeId = cursor.getColumnIndex("id");
        int icon = cursor.getColumnIndex("icon");
        int link = cursor.getColumnIndex("link");
        int title = cursor.getColumnIndex("title");
        int index = cursor.getColumnIndex("siteIndex");
        int isUserAdd = cursor.getColumnIndex("isAddByUser");
        int delable = cursor.getColumnIndex("isDelAbled");
        int isDeskTop = cursor.getColumnIndex("isDeskTop");
        int isNew = cursor.getColumnIndex("isNew");
        int page = cursor.getColumnIndex("page");
        int isDelByUser = cursor.getColumnIndex("isDeledByUser");
        int scriptType = cursor.getColumnIndex("scriptType");
        int scriptShowState = cursor.getColumnIndex("script_show_state");
        int scriptDown = cursor.getColumnIndex("scriptDownUrl");
        int scriptMd5 = cursor.getColumnIndex("scriptFileMd5");
        int iconType = cursor.getColumnIndex("icon_type");
        int jumpType = cursor.getColumnIndex("jump_type");
        int moveByUser = cursor.getColumnIndex("moved_by_user");
        while (cursor.moveToNext()){
            CommendSiteBean bean = new CommendSiteBean();
            // The _id column is read as text and parsed, so it must hold a decimal integer string
            // or parseInt throws.
            bean.setRowId(Integer.parseInt(cursor.getString(rowId)));
            bean.setSiteId(cursor.getString(typeId));
            bean.setIcon(cursor.getString(icon));
            bean.setLink(cursor.getString(link));
            bean.setTitle(cursor.getString(title));
            bean.setSiteIndex(cursor.getInt(index));
            bean.setAddByUserState(cursor.getInt(isUserAdd));
            bean.setIsDelAbled(cursor.getInt(delable));
            bean.setIsDeskTop(cursor.getInt(isDeskTop));
            bean.setIsNew(cursor.getInt(isNew));
            bean.setPage(cursor.getInt(page));
            bean.setIsDeledByUser(cursor.getInt(isDelByUser));
            bean.setScriptType(cursor.getInt(scriptType));
            bean.setIsScriptShow(cursor.getInt(scriptShowState));
            bean.setScriptDownUrl(cursor.getString(scriptDown));
            bean.setScriptFileMd5(cursor.getString(scriptMd5));
            bean.setIconType(cursor.getInt(iconType));
            bean.setJumpType(cursor.getInt(jumpType));
            bean.setMovedByUser(cursor.getInt(moveByUser));
            sites.add(bean);
        }
        cursor.close();
        return sites;
    }

    /**
     * Writes every bean field except the row id into values under its column name; a null values
     * or site leaves values untouched.
     */
    private static void fillValues(ContentValues values, CommendSiteBean site){
        if(values == null || site == null){
            return;
        }
        values.put("id", site.getSiteId());
        values.put("title", site.getTitle());
        values.put("link", site.getLink());
        values.put("icon", site.getIcon());
        values.put("siteIndex",site.getSiteIndex());
        values.put("page",site.getPage());
        values.put("isAddByUser",site.getAddByUserState());
        values.put("isDelAbled",site.getIsDelAbled());
        values.put("isNew",site.getIsNew());
        values.put("isDeskTop",site.getIsDeskTop());
        values.put("isDeledByUser",site.getIsDeledByUser());
        values.put("scriptType",site.getScriptType());
        values.put("script_show_state",site.getIsScriptShow());
        values.put("scriptDownUrl",site.getScriptDownUrl());
        values.put("scriptFileMd5",site.getScriptFileMd5());
        values.put("icon_type", site.getIconType());
        values.put("jump_type", site.getJumpType());
        values.put("moved_by_user", site.getMovedByUser());
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists.
     */
    public static CommendSiteDao getInstance(){
        if(instance == null){
            synchronized (CommendSiteDao.class){
                if(instance == null){
                    instance = new CommendSiteDao();
                }
            }
        }
        return instance;
    }

    /**
     * Deletes by site id, or by title when the id is empty; a null site is ignored.
     */
    public synchronized void deleteSite(CommendSiteBean site){
        if (site == null) {
            return;
        }
        if(database == null || !database.isOpen()){
            database = BrowserDbHelper.getInstance(CompatBrowser.getApplication()).getWritableDatabase();
        }
        String sql;
        String[] args;
        // Example: a bean with siteId "" and title "News" deletes every row titled "News", while
        // siteId "12" deletes only rows whose id is "12".
        if (TextUtils.isEmpty(site.getSiteId())) {
            sql = "title=?";
            args = new String[]{site.getTitle()};
        } else {
            sql = "id=?";
            args = new String[]{site.getSiteId()};
        }
        database.delete("commendtable", sql, args);
    }

    /**
     * Returns the desktop sites (isDeskTop = 1) ordered by siteIndex ascending. If opening or
     * querying throws, cursor stays null and parseCursor returns an empty list.
     */
    public synchronized List<CommendSiteBean> queryDeskTopSites() {
        Cursor cursor = null;
        try {
            if (database == null || !database.isOpen()) {
                database = BrowserDbHelper.getInstance(CompatBrowser.getApplication()).getWritableDatabase();
            }
            String comm = "isDeskTop=?";
            String sortForQuery = "siteIndex asc ";
            String[] args = new String[]{String.valueOf(1)};
            cursor = database.query("commendtable", null, comm, args, null, null, sortForQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parseCursor(cursor);
    }

    /**
     * Package-private batch update of the ordering fields; a null or empty list returns before the
     * database is touched.
     */
    synchronized void updateSiteList(List<CommendSiteBean> sites) {
        if (sites == null || sites.size() == 0) {
            return;
        }
        try {
            if (database == null || !database.isOpen()) {
                database = BrowserDbHelper.getInstance(CompatBrowser.getApplication()).getWritableDatabase();
            }
            // All row updates share one transaction, so a failure partway through rolls back the
            // whole reorder.
            database.beginTransaction();
            for (CommendSiteBean site : sites) {
                updateSortState(site);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                // endTransaction commits only if setTransactionSuccessful ran; otherwise it
                // discards the changes. The connection is then closed, so later calls depend on
                // the reopen check.
                if (database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();
            }
        }
    }

    /**
     * Writes only siteIndex and moved_by_user to the row matching the bean's row id, and returns
     * true when at least one row changed. The caller must already have opened database.
     */
    private synchronized boolean updateSortState(CommendSiteBean site) {
        if (site == null || database == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("siteIndex", site.getSiteIndex());
        values.put("moved_by_user", site.getMovedByUser());
        String where = "_id=?";
        String[] args = new String[]{String.valueOf(site.getRowId())};
        return  database.update("commendtable", values, where,
                    args) > 0;
    }

    /**
     * Overwrites every mapped column of the matching row, chosen by id or, when the id is empty,
     * by title, as in deleteSite. Nothing is inserted when no row matches.
     */
    public synchronized void updateSite(CommendSiteBean site){
        if (site == null) {
            return;
        }
        if(database == null || !database.isOpen()){
            database = BrowserDbHelper.getInstance(CompatBrowser.getApplication()).getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        fillValues(values,site);
        String sql;
        String[] args;
        if (TextUtils.isEmpty(site.getSiteId())) {
            sql = "title=?";
            args = new String[]{site.getTitle()};
        } else {
            sql = "id=?";
            args = new String[]{site.getSiteId()};
        }
        database.update("commendtable", values, sql, args);
    }
}
