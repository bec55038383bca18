/*
 * Keeps the local bookmark table and the sync layer in step. Each async write runs its BookmarkDao
 * change on one shared single-thread executor, so queued adds, updates, saves and removals run one
 * after another in the order they were submitted. Unless the source or category is "news_collect",
 * the change is then forwarded to BookmarkSync2. Titles are made unique per type and source before
 * an insert or a renaming update, by asking BookmarkDao whether the title exists and appending or
 * raising a "(n)" suffix until it does not. The sort-order save is the one write that runs on its
 * own new thread instead of the executor.
 */
package com.app.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.aldenex.compats.CompatBrowser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookmarkSyncManager {
    /**
     * One single-thread executor shared by every async method in this class, so their tasks never
     * overlap and run in the order they were queued.
     */
    private static ExecutorService executor= Executors.newSingleThreadExecutor();

    public static void removeBookmarkAsync(Context context,final String url,String source){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Taken before the delete and passed to syncDeleted as a decimal string.
                Long curTimestamp=System.currentTimeMillis();
                BookmarkDao.markDeletedByUrl(context, url, source);
                // News-collect items are only marked deleted locally; every other source also
                // pushes the deletion to the sync layer.
                if(!isNewsCollect(source)) {
                    BookmarkSync2.syncDeleted(context, curTimestamp + "", true);
                }
            }
        });
    }
    public static void removeBookmarksAsync(Context context,final HashSet<String> urls,String source){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Long curTimestamp=System.currentTimeMillis();
                // The same timestamp string goes to both the batch mark and syncDeleted, so both
                // calls see one value.
                BookmarkDao.markDeletedBatch(context, urls, curTimestamp + "", source);
                if(!isNewsCollect(source)) {
                    BookmarkSync2.syncDeleted(context, curTimestamp + "", true);
                }
            }
        });
    }
    /**
     * Queues addBookmark with an empty summary.
     */
    public static void addBookmarkAsync(Context context, String url, String title, String position, String source){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                addBookmark(context, url, title, position, source, "");
            }
        });
    }
    /**
     * Runs on the caller's thread; the async wrapper is what moves it onto the executor. It checks
     * the URL, makes the title unique, inserts, records the modification and syncs, in that order.
     */
    public static void addBookmark(Context context, String url, String title, String position, String source, String summary){
        BookmarkEntry bookmark=new BookmarkEntry();
        // A URL already stored for this type and source ends the add with only a log line, so
        // adding the same page twice leaves one row.
        if(bookmarkExists(context,url,"10000",source)){
            Logger2.log("BookmarkCommon","same url exist for dbTitle,cancel to addBookmark");
            return;
        }
        // The possibly suffixed title is the one stored and synced, e.g. "News" becomes "News(1)"
        // when "News" is already taken.
        String title2=makeUniqueTitle(context,title, "10000",source);
        bookmark.url=url;
        bookmark.title=title2;
        bookmark.type = "10000";
        // oldUrl and oldTitle start equal to the new values, so a later update that keeps the
        // title skips the renaming step.
        bookmark.oldUrl=bookmark.url;
        bookmark.oldTitle=bookmark.title;
        bookmark.extra=summary;
        // A null Uri from the insert counts as failure, and nothing after it runs: no modification
        // record and no sync.
        Uri uri =BookmarkDao.insertBookmark(context,url, title2, position, source, summary);
        boolean addSuccess =uri!=null;
        if(addSuccess) {
            BookmarkDao.insertWithModified(context, url, title2, position, source);
            // The row id is the path after "/bookmarks/", e.g. "/bookmarks/42" gives "42"; any
            // other path leaves id unset.
            String path = uri.getPath();
            if (path != null && path.startsWith("/bookmarks/")) {
                bookmark.id= path.substring("/bookmarks/".length());
                Log.d("BookmarkSyncOrSave", "add and return _id is:" + bookmark.id);
            }
            if(!isNewsCollect(source))
            BookmarkSync2.syncAdded(context, bookmark, true,position);
        }
    }
    /**
     * A null bookmark returns before anything is queued.
     */
    public static void updateBookmarkAsync(Context context,BookmarkEntry bookmark){
        if(bookmark==null)return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String titleFinal=bookmark.title;
                // The title is made unique again only when it differs from oldTitle, with the
                // bookmark's category as the source filter.
                if(!TextUtils.equals(bookmark.oldTitle,bookmark.title)){
                    titleFinal=makeUniqueTitle(context,bookmark.title, "10000",bookmark.category);
                }
                bookmark.title=titleFinal;
                // The returned Uri's path is read like the one in addBookmark to refresh the id.
                Uri uri =BookmarkDao.updateBookmark(context,bookmark.url, bookmark.title, bookmark.id, bookmark.oldTitle,bookmark.oldUrl, bookmark.category);
                String path = uri.getPath();
                if (path != null && path.startsWith("/bookmarks/")) {
                    bookmark.id= path.substring("/bookmarks/".length());
                    Log.d("BookmarkSyncOrSave", "add and return _id is:" + bookmark.id);
                }
                // syncId is set to "-1" before the bookmark is handed to syncUpdated.
                bookmark.syncId="-1";
                if(!isNewsCollect(bookmark.category))
                BookmarkSync2.syncUpdated(context, bookmark, true);
            }
        });
    }


    /**
     * Runs a full sync on the executor with the current time and only logs its result.
     */
    public static void logAllSyncResult(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String timestamp=""+System.currentTimeMillis();
                Log.d("BookmarkSyncOrSave", "allsync,mock result is:" + BookmarkSync2.syncAll(CompatBrowser.getApplication(),timestamp));
            }
        });
    }
    /**
     * Exact, case-sensitive match; a null position is not news_collect.
     */
    public static boolean isNewsCollect(String position){
        return TextUtils.equals("news_collect",position);
    }
    /**
     * 保证生成的title不跟表中已存在的相同。比较的字段是“title”，“type"，”orifunc“.
     */
    public static String makeUniqueTitle(Context context,String title,String type,String orifunc){
        // An empty or null title returns "" without querying the table.
        if(TextUtils.isEmpty(title))return "";
        boolean existSameTitle=titleExists(context,title,type,orifunc);
        // Matches only a "(digits)" suffix at the very end of the title.
        Pattern pattern=Pattern.compile("\\(([0-9]+)\\)$");
        // Each pass raises or adds the suffix and asks again. Trace with "Page" and "Page(1)" both
        // taken: no match gives "Page(1)", which exists; the match "(1)" then gives "Page(2)",
        // which is free and returned.
        while(existSameTitle){
            boolean startWithDigi=false;
            Matcher matcher=pattern.matcher(title);
            while (matcher.find()){
                startWithDigi=true;
                //获取每次匹配的内容
                String m=matcher.group(0);
                // Because the pattern is anchored at the end and the suffix holds no other "(",
                // the last "(" is where the matched suffix starts.
                int startIndex = title.lastIndexOf("(");
                String tsuffix=m.substring(m.indexOf("(") + 1, m.indexOf(")"));
                try {
                    // A digit run too long for an int throws here; the catch appends "(1)" and
                    // returns without asking the table again.
                    int digi=Integer.parseInt(tsuffix);
                    title=title.substring(0, startIndex)+"("+(digi+1)+")";
                }catch (NumberFormatException n){
                    n.printStackTrace();
                    title=title+"(1)";
                    return title;
                }
            }
            // A title without a numeric suffix gets "(1)" appended.
            if(!startWithDigi){
                title=title+"(1)";
            }
            existSameTitle=titleExists(context,title,type,orifunc);
        }
        return title;
    }
    /**
     * Both existence checks go straight to BookmarkDao, matching the url or title together with
     * type and source.
     */
    public static boolean bookmarkExists(Context context, String url,String type,String func){
        return BookmarkDao.existsByUrl(context,url,type,func);
    }
    public static boolean titleExists(Context context, String title,String type,String orifunc){
        return BookmarkDao.existsByTitle(context,title,type,orifunc);
    }

    /**
     * A null bookmark is ignored. syncId becomes the string form of insertFromEntry's result, and
     * the same timestamp goes to the insert and to syncInserted.
     */
    public static void saveBookmarkAsync(Context context, BookmarkEntry bookmark,String func){
        if(bookmark==null)return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String timestamp = "" + System.currentTimeMillis();
                bookmark.syncId=""+BookmarkDao.insertFromEntry(context,bookmark,timestamp,func);
                if(!isNewsCollect(func)) {
                    BookmarkSync2.syncInserted(context, bookmark, timestamp, true);
                }
            }
        });
    }
    /**
     * Runs on a fresh thread rather than the shared executor, so it is not ordered with the queued
     * tasks.
     */
    public static void saveBookmarksFromMap(Context context, final HashMap<String, String> map, final String func) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BookmarkDao.saveSortOrder(context, map, func);
            }
        }).start();
    }
}
