/*
 * Syncs bookmarks between a remote JSON payload and the local bookmarks content provider.
 * handleSyncResponse saves the server version and parses the nested fav tree into the shared
 * static mBookmarks list through parseChildren, parseFolder and parseLink. applyChangesToProvider
 * then replaces clean local rows in batches. exportLocalBookmarksJson goes the other way, turning
 * top-level local links into a JSON fragment. xorEncode masks a string with a hashed password
 * before Base64, and the version strings live in default shared preferences.
 */
package com.app.core;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aldenex.browser.bookmark.syncbookmark.model.Fav;
import com.aldenex.browser.bookmark.syncbookmark.model.FavSyncBean;
import com.aldenex.browser.bookmark.syncbookmark.model.Folder;
import com.aldenex.compats.CompatBrowser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BookmarkSyncUtil {
    /**
     * Shared scratch list that the parse methods fill during handleSyncResponse. It is replaced at
     * the start of each response and set to null after a successful apply, so the parse methods
     * depend on handleSyncResponse having created it first.
     */
    public static ArrayList<BookmarkEntry> mBookmarks;
    /**
     * Projection for exportLocalBookmarksJson, which reads url at index 1, title at index 2 and
     * created at index 10.
     */
    public static final String[] COLUMNS = {"", "url", "title", "favicon", "thumbnail", "touch_icon", "folder", "position", "parent", "sourceid", "created"};
    private static String LOG_TAG = "BookmarkSyncUtil";

    /**
     * Prepends a synthetic root folder only when the session is logged in and the first node sits
     * under parent 10000 with a non-empty title. Null or empty lists are left untouched.
     */
    public static void addRootIfMissing(List<BookmarkEntity> nodes) {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        if (nodes != null && nodes.size() > 0) {
            BookmarkEntity first = nodes.get(0);
            if (first != null && TextUtils.equals(first.getParent(), "10000") && !TextUtils.equals("", first.getTitle())) {
                nodes.add(0, createRootFolder());
            }
        }
    }

    private static BookmarkEntity createRootFolder() {
        BookmarkEntity root = new BookmarkEntity();
        root.setId("1");
        root.setFolder("1");
        root.setParent("10000");
        root.setSort("");
        root.setSourceId("10001");
        root.setTitle("");
        return root;
    }

    /**
     * Root entry placed first in mBookmarks. Its sort is already set, so the negative sort
     * numbering in applyChangesToProvider skips it.
     */
    private static BookmarkEntry createRootBookmark() {
        BookmarkEntry bookmark = new BookmarkEntry();
        bookmark.sourceId = "10001";
        bookmark.title = "";
        bookmark.url = "";
        bookmark.created = System.currentTimeMillis() + "";
        bookmark.folder = "1";
        bookmark.parent = "10000";
        bookmark.sort = "";
        return bookmark;
    }

    /**
     * Both versions default to "0" when nothing has been saved, and handleSyncResponse writes the
     * same value to both keys.
     */
    public static String getSyncVersion() {
        return PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).getString("BookmarkVersionS", "0");
    }

    public static String getLocalVersion() {
        return PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).getString("BookmarkVersion", "0");
    }

    /**
     * Returns null when the query finds no rows, when the account id is 10000, or on any
     * exception. A null context falls back to the application.
     */
    public static String exportLocalBookmarksJson(Context context) {
        if (context == null) {
            context = CompatBrowser.getApplication();
        }
        String data = null;
        try {
            // Selects non-folder rows directly under parent 10000 that are not news_collect, have
            // no sourceid, are not deleted and carry an account name.
            Cursor cursor = context.getContentResolver().query(ProviderContract.BookmarksTable.CONTENT_URI, COLUMNS, "parent = ? and (category !=? or category is null) and folder = ? and sourceid IS NULL and deleted =? and account_name is not null", new String[]{"10000", "news_collect", "0", "0"}, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        String accountId = SettingsManager.getInstance().getAccountId();
                        String accountName = SettingsManager.getInstance().getAccountName();
                        if (!TextUtils.equals(accountId, "10000")) {
                            StringBuilder stringBuilder = new StringBuilder();
                            // Each row becomes a link JSON object followed by a comma, and the
                            // substring below drops the final comma, so rows a, b and c give
                            // a,b,c.
                            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                                Fav link = new Fav();
                                link.setId("");
                                link.setRemark("");
                                link.setType("link");
                                link.setTitle(cursor.getString(2));
                                link.setUrl(cursor.getString(1));
                                link.setAddtime(cursor.getString(10));
                                stringBuilder.append(JSON.toJSONString(link)).append(",");
                            }
                            data = "" + accountId + "\",\"name\":\"" + accountName + "\",\"children\":[" + stringBuilder.substring(0, stringBuilder.length() - 1) + "],\"addtime\":\"" + System.currentTimeMillis() + "\"}]";
                        }
                    }
                } finally {
                    // Closed in finally so the cursor is released even if building the JSON
                    // throws.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Does nothing for empty input or a response whose code is 500. Only a status of "true" saves
     * the version and applies the parsed tree. mBookmarks is reset here before any parsing runs.
     */
    public static void handleSyncResponse(String json, String accountName, Handler handler) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        mBookmarks = new ArrayList<>();
        try {
            if (json.contains("code") && JSON.parseObject(json).getIntValue("code") == 500) {
                return;
            }
            FavSyncBean favSync = JSON.parseObject(json, FavSyncBean.class);
            if (favSync == null) {
                return;
            }
            if ("true".equals(favSync.getStatus())) {
                String version = favSync.getVersion();
                saveBookmarkVersion(version);
                saveBookmarkVersionS(version);
                String fav = favSync.getFav();
                BookmarkEntry root = createRootBookmark();
                mBookmarks.add(0, root);
                // Parsing starts with parent 10001 and an empty folder name, so top-level links
                // end up under 10000 and top-level folders under 10001.
                parseChildren(fav, "10001", "");
                SyncManager.getInstance().setSyncing(true);
                // mBookmarks is nulled after the apply, so the parsed list is not kept between
                // responses.
                applyChangesToProvider(mBookmarks, accountName, handler);
                mBookmarks = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SyncManager.getInstance().setSyncing(true);
        }
    }

    /**
     * Recurses into the folder's children before adding the folder itself, so in mBookmarks a
     * folder comes after its contents. A folder with an empty name is not added, but its children
     * still are.
     */
    private static void parseFolder(String parent, String json) throws Exception {
        Folder fav = JSON.parseObject(json, Folder.class);
        if (fav != null) {
            String children = fav.getChildren();
            BookmarkEntry bookmark = new BookmarkEntry();
            bookmark.sourceId = fav.getCid();
            bookmark.title = fav.getName();
            bookmark.folder = "1";
            bookmark.parent = parent;
            parseChildren(children, fav.getCid(), fav.getName());
            if ("".equals(bookmark.title)) {
                return;
            }
            mBookmarks.add(bookmark);
        }
    }

    /**
     * An unparseable or null array adds nothing. Processing stops at the first child that has no
     * type or whose link or folder parse throws, so later siblings are skipped. Children of any
     * other type are passed over.
     */
    private static void parseChildren(String children, String parent, String name) {
        List array1;
        try {
            array1 = JSON.parseArray(children);
        } catch (Exception e) {
            return;
        }
        // An empty folder comes with no children at all.
        if (array1 == null) {
            return;
        }
        for (Object o : array1) {
            try {
                JSONObject json = (JSONObject) o;
                String type = (String) json.get("type");
                String json1 = JSON.toJSONString(o);
                if (type == null) {
                    return;
                }
                if (TextUtils.equals(type, "link")) {
                    try {
                        parseLink(parent, name, json1);
                    } catch (Exception e) {
                        return;
                    }
                }
                if (TextUtils.equals(type, "folder")) {
                    try {
                        parseFolder(parent, json1);
                    } catch (Exception e2) {
                        return;
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
                return;
            }
        }
    }

    /**
     * Links reached through a named folder take that folder's id as parent and store the folder
     * name in favIcon, which applyChangesToProvider writes to sync5. Links reached with an empty
     * name get parent 10000 and an empty favIcon.
     */
    private static void parseLink(String parent, String name, String json) throws Exception {
        Fav fav = JSON.parseObject(json, Fav.class);
        if (fav != null) {
            BookmarkEntry bookmark = new BookmarkEntry();
            bookmark.sourceId = fav.getId();
            bookmark.title = fav.getTitle();
            bookmark.url = fav.getUrl();
            bookmark.created = fav.getAddtime();
            bookmark.folder = "0";
            if ("".equals(name)) {
                bookmark.parent = "10000";
                bookmark.favIcon = "";
            } else {
                bookmark.parent = parent;
                bookmark.favIcon = name;
            }
            mBookmarks.add(bookmark);
        }
    }

    public static void saveBookmarkVersion(String version) {
        PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).edit().putString("BookmarkVersion", version).commit();
    }

    public static void saveBookmarkVersionS(String version) {
        PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).edit().putString("BookmarkVersionS", version).commit();
    }

    /**
     * Builds one delete batch followed by insert batches of at most 250 operations; for example,
     * 600 entries give batches of 250, 250 and 100 after the delete batch. The deletes remove only
     * rows with dirty 0 (non-folder rows for this account and folders for any account), so rows
     * marked dirty survive.
     */
    public static void applyChangesToProvider(ArrayList<BookmarkEntry> data, String accountName, Handler handler) {
        if (data == null || data.isEmpty()) {
            return;
        }
        Logger2.info(LOG_TAG, "addOperationToBookmark : data size : " + data.size());
        ArrayList<ArrayList<ContentProviderOperation>> operations = new ArrayList<>();
        ArrayList<ContentProviderOperation> deleteOp = new ArrayList<>();
        deleteOp.add(ContentProviderOperation.newDelete(ProviderContract.BookmarksTable.CONTENT_URI).withSelection("folder=? and dirty=? and account_name=?", new String[]{"0", "0", accountName}).build());
        deleteOp.add(ContentProviderOperation.newDelete(ProviderContract.BookmarksTable.CONTENT_URI).withSelection("folder=? and dirty=?", new String[]{"1", "0"}).build());
        operations.add(deleteOp);
        int op = -1;
        ArrayList<ContentProviderOperation> insertOps = null;
        for (BookmarkEntry bookmark : data) {
            // Entries without a sort get descending negative values: the first gets -1, the next
            // -2, and so on.
            if (bookmark.sort == null) {
                int i = op - 1;
                bookmark.sort = op + "";
                op = i;
            }
            ContentValues values = new ContentValues();
            values.put("title", bookmark.title + "");
            values.put("url", bookmark.url + "");
            values.put("folder", bookmark.folder + "");
            values.put("parent", bookmark.parent + "");
            values.put("sourceid", bookmark.sourceId + "");
            values.put("created", bookmark.created + "");
            values.put("modified", System.currentTimeMillis() + "");
            values.put("deleted", "0");
            values.put("account_name", accountName);
            values.put("account_type", "bookmarksync.example");
            values.put("sync5", bookmark.favIcon);
            values.put("sort", bookmark.sort);
            // The insert list is created lazily and replaced by a fresh one each time it reaches
            // 250 and is queued.
            if (insertOps == null) {
                insertOps = new ArrayList<>();
                insertOps.add(ContentProviderOperation.newInsert(ProviderContract.BookmarksTable.CONTENT_URI).withValues(values).build());
            } else {
                insertOps.add(ContentProviderOperation.newInsert(ProviderContract.BookmarksTable.CONTENT_URI).withValues(values).build());
            }
            if (insertOps.size() >= 250) {
                operations.add(insertOps);
                insertOps = new ArrayList<>();
            }
        }
        if (insertOps != null && !insertOps.isEmpty()) {
            operations.add(insertOps);
        }
        Logger2.info(LOG_TAG, "addOperationToBookmark : ContentProviderOperation counts : " + operations.size());
        try {
            // Batches run in order, each in its own applyBatch call, so the deletes land before
            // any insert. An exception stops the remaining batches and is only logged. Each batch
            // that returns results updates the last sync time and a minute-precision timestamp
            // preference.
            for (ArrayList<ContentProviderOperation> operation : operations) {
                ContentProviderResult[] results = CompatBrowser.getApplication().getContentResolver().applyBatch("com.drasavik.instagram.video.downloader_phone", operation);
                Logger2.info(LOG_TAG, "addOperationToBookmark : item ContentProviderOperation size : " + operation.size() + " result : " + results.length);
                if (results.length > 0) {
                    SettingsManager.getInstance().setLastSyncTime(System.currentTimeMillis());
                    String currentTime = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm");
                    PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).edit().putString("bookmarksynctime", currentTime).commit();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Returns null for empty input or an encoding failure, and a null password is treated as empty
     * before hashing. Each byte of the input's platform-default encoding is XORed with the hash
     * character at the same index modulo the hash length, so with a 4-character hash, byte 5 pairs
     * with character 1. The result is Base64 without line wrapping and is optionally URL-encoded.
     */
    public static String xorEncode(String jsonString, String password, boolean urlEncode) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        String hashedPw = StreamWrapper.hashString(password == null ? "" : password);
        byte[] jsonBytes = jsonString.getBytes();
        int hashedPw_leng = 0;
        if (!TextUtils.isEmpty(hashedPw)) {
            hashedPw_leng = hashedPw.length();
        }
        int bytes_leng = jsonBytes.length;
        byte[] buffer = new byte[jsonBytes.length];
        for (int i = 0; i < bytes_leng; i++) {
            buffer[i] = (byte) (hashedPw.charAt(i % hashedPw_leng) ^ jsonBytes[i]);
        }
        try {
            String ss = new String(Base64.encode(buffer, 2), "UTF-8");
            return urlEncode ? URLEncoder.encode(ss, "UTF-8") : ss;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Deprecated
    public static String xorEncodeSimple(String jsonString) {
        return xorEncode(jsonString, null, false);
    }
}
