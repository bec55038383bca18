/*
 * Builds and sends the bookmark sync requests, and picks which sync manager starts. Each request
 * method reads the uid from the default SharedPreferences and joins "key=value" fields with the
 * "|\t|" separator. It passes that text through BookmarkSyncUtil.xorEncodeSimple and posts it as
 * the form field postdata, next to uid and sometimes passid or isrecover. Every post goes through
 * postRequest or postRequestWithSession, which store the "I=" session cookie before calling
 * SearchRequester. The delete, move and edit calls may rewrite folderId and folderName on the
 * BookmarkEntry they are given.
 */
package com.app.core;

import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.aldenex.compats.CompatBrowser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class BookmarkSync {
    /**
     * 以网络请求方式来添加书签文件夹
     */
    public static void addFolder(AbsCallback absCallback) {
        // When no uid is stored, the literal text "null" is used and the request still goes out
        // with uid=null.
        String uid = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).getString("uid", "null");
        // fid is fixed at 0 and path is left empty. Only the account name is URL-encoded inside
        // the payload, so it is encoded twice in the end. Example: uid 42, version 3 and name "A
        // B" give "uid=42|\t|act=add|\t|ver=3|\t|fid=0|\t|path=|\t|name=A+B".
        String postdata = "uid=" + uid +
                "|\t|act=add|\t|ver=" + BookmarkSyncUtil.getLocalVersion() +
                "|\t|fid=" + "0" +
                "|\t|path=" +
                "|\t|name=" + URLEncoder.encode(SettingsManager.getInstance().getAccountName());
        Logger.d("BookMarkClient", " 加密前结果是： " + postdata);
        // If the encoder returns null or empty, nothing is posted and absCallback is never called.
        postdata = BookmarkSyncUtil.xorEncodeSimple(postdata);
        Logger.d("BookMarkClient", " 加密后结果是： " + postdata);
        if (!TextUtils.isEmpty(postdata)) {
            // This one-argument URLEncoder overload uses the platform default charset, while
            // deleteLink, moveLink and editLink name UTF-8.
            postdata = URLEncoder.encode(postdata);
            Logger.d("BookMarkClient", " 加密后encode结果是： " + postdata);
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("isrecover", "false");
            map.put("postdata", postdata);
            HttpParams params = new HttpParams();
            params.put(map);
            postRequestWithSession("/mobilefav/browser/folder.php",
                    params,
                    absCallback);
        }

    }


    /**
     * 网络请求方式添加书签文件
     */
    public static void addLink(Context context, BookmarkEntry bookmark, AbsCallback absCallback) {
        // A null bookmark returns at once without calling the callback.
        if (bookmark == null) {
            return;
        }
        String uid = PreferenceManager.getDefaultSharedPreferences(context).getString("uid", "null");
        //获取同步版本号
        String version = BookmarkSyncUtil.getLocalVersion();
        // The target folder always comes from the account settings, never from the bookmark. Its
        // path is "id\tname", so account id 5 with name "Mine" gives "5\tMine".
        String toFid = SettingsManager.getInstance().getAccountId();
        String toPath = toFid + "\t" + SettingsManager.getInstance().getAccountName();
        // If the account id is "10000", only a log line is written: no request is sent and the
        // callback is never called.
        if (!TextUtils.equals(toFid, "10000")) {
            // url and title are taken from oldUrl and oldTitle and put in raw. Only the finished
            // payload is XOR-encoded and URL-encoded.
            String postdata = "uid=" + uid +
                    "|\t|act=add|\t|ver=" + version +
                    "|\t|fid=" + toFid +
                    "|\t|path=" + toPath +
                    "|\t|url=" + bookmark.oldUrl +
                    "|\t|title=" + bookmark.oldTitle;
            Logger.d("BookMarkClient", " 加密前结果是： " + postdata);
            postdata = BookmarkSyncUtil.xorEncodeSimple(postdata);
            if (!TextUtils.isEmpty(postdata)) {
                postdata = URLEncoder.encode(postdata);
                Logger.d("BookMarkClient", " 加密后encode结果是： " + postdata);
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("isrecover", "false");
                map.put("postdata", postdata);
                // Unlike addFolder, this request also carries the passid stored by SessionManager.
                map.put("passid", SessionManager.getPref("passid"));
                HttpParams params = new HttpParams();
                params.put(map);
                postRequest("/mobilefav/browser/link.php",
                        params,
                        absCallback);
            }
        } else {
            Logger.d("BookMarkClient", "没有移动文件夹，添加出错");
        }
    }


    /**
     * 以网络请求方式来检测当前同步版本号
     */
    public static void checkVersion(AbsCallback absCallback) {
        String uid = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).getString("uid", "null");
        // The version check sends only uid and act=check, with no version field. The server's
        // answer reaches absCallback.
        String postdata = "uid=" + uid +
                "|\t|act=check";

        postdata = BookmarkSyncUtil.xorEncodeSimple(postdata);

        if (!TextUtils.isEmpty(postdata)) {
            postdata = URLEncoder.encode(postdata);
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("postdata", postdata);

            // passid is read from the SessionManager prefs on each call, so it is never cached
            // here.
            String passId = SessionManager.getPref("passid");
            map.put("passid", passId);
            Logger.d("BookMarkClient", "版本检测 uid:" + uid + " postdata:" + postdata);
            HttpParams params = new HttpParams();
            params.put(map);
            postRequestWithSession("/mobilefav/browser/do.php",
                    params,
                    absCallback);
        }
    }


    /**
     * 网络请求方式删除书签
     */
    public static void deleteLink(final BookmarkEntry bookmark, AbsCallback absCallback) {
        if (bookmark == null) {
            return;
        }

        String uid = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).getString("uid", "null");
        //获取同步版本号
        String version = BookmarkSyncUtil.getSyncVersion();

        String fromFid = bookmark.folderId;
        String fromPath = "";
        // A null folderId sends nothing. "0" keeps fid 0 with an empty path. "10000" is swapped
        // for the account folder. "10001" becomes fid 0 with an empty path. Any other id keeps its
        // fid with path "id\tname". Example: folderId "7", folderName "News" gives fid=7 and path
        // "7\tNews".
        if (fromFid != null) {
            if (!TextUtils.equals(fromFid, "0")) {
                //10000 时改用当前文件夹
                if (TextUtils.equals(bookmark.folderId, "10000")) {
                    // This writes into the caller's BookmarkEntry, so the caller sees the account
                    // folder afterwards.
                    bookmark.folderId = SettingsManager.getInstance().getAccountId();
                    bookmark.folderName = SettingsManager.getInstance().getAccountName();
                    fromFid = bookmark.folderId;
                    fromPath = bookmark.folderId + "\t" + bookmark.folderName;
                } else if (TextUtils.equals(bookmark.folderId, "10001")) {
                    // The bookmark itself is also set to folder "0", not just the request field.
                    bookmark.folderId = "0";
                    fromFid = "0";
                } else {
                    fromPath = bookmark.folderId + "\t" + bookmark.folderName;
                }
            }
            // Both the bookmark id and its current url and title are sent to name the entry to
            // delete.
            String postdata = "uid=" + uid +
                    "|\t|act=del" +
                    "|\t|ver=" + version +
                    "|\t|fid=" + fromFid +
                    "|\t|path=" + fromPath +
                    "|\t|id=" + bookmark.id +
                    "|\t|url=" + bookmark.url +
                    "|\t|title=" + bookmark.title;


            postdata = BookmarkSyncUtil.xorEncodeSimple(postdata);
            if (!TextUtils.isEmpty(postdata)) {
                try {
                    // UTF-8 support is required of every Java platform, so the catch should never
                    // run. If it did, postdata would stay as the XOR output without URL-encoding.
                    postdata = URLEncoder.encode(postdata, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("postdata", postdata);
                HttpParams params = new HttpParams();
                params.put(map);
                postRequest("/mobilefav/browser/link.php",
                        params,
                        absCallback);
            }
        }
    }

    /**
     * 下载书签
     */
    public static void downloadBookmarks(AbsCallback absCallback) {
        String uid = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication()).getString("uid", "null");
        // The download request carries only the uid. The bookmark data arrives in the response
        // passed to absCallback.
        String postdata = "uid=" + uid;
        postdata = BookmarkSyncUtil.xorEncodeSimple(postdata);
        // Here the XOR output goes out as it is, with no URLEncoder step.
        if (!TextUtils.isEmpty(postdata)) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("postdata", postdata);
            map.put("passid", SessionManager.getPref("passid"));
            HttpParams params = new HttpParams();
            params.put(map);
            postRequest("/mobilefav/browser/download.php",
                    params,
                    absCallback);
        }
    }

    /**
     * 延迟下载书签
     */
    public static void downloadBookmarksDelayed(AbsCallback absCallback) {
        // A new thread is started and no reference to it is kept, so the delay can't be cancelled
        // from outside. An interrupt during the sleep drops the download.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5 * 1000);
                    // downloadBookmarks runs on this background thread after the 5000 ms wait.
                    downloadBookmarks(absCallback);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 上传书签
     *
     * @return true：上传书签操作  false：书签暂为空  无状态需要上传
     */
    public static boolean uploadBookmarks(Context context, AbsCallback absCallback) {
        String uid = PreferenceManager.getDefaultSharedPreferences(context).getString("uid", "null");
        // The whole local bookmark set is exported as one JSON string and sent in the fav field.
        // An empty export returns false without a request.
        String fav = BookmarkSyncUtil.exportLocalBookmarksJson(context);
        if (!TextUtils.isEmpty(fav)) {
            String postdata = "uid=" + uid + "|\t|isrecover=false" + "|\t|fav=" + fav;
            postdata = BookmarkSyncUtil.xorEncodeSimple(postdata);
            if (!TextUtils.isEmpty(postdata)) {
                postdata = URLEncoder.encode(postdata);
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("isrecover", "false");
                map.put("postdata", postdata);
                HttpParams params = new HttpParams();
                params.put(map);
                postRequest("/mobilefav/browser/upload.php",
                        params,
                        absCallback);
                // true means the request was handed to SearchRequester, not that the upload
                // worked. The result arrives through absCallback.
                return true;
            }
        }
        return false;
    }

    /**
     * 网络请求方式移动书签文件或书签到不同文件夹
     */
    public static void moveLink(Context context, final BookmarkEntry bookmark, AbsCallback absCallback) {
        // A null bookmark returns at once without calling the callback.
        if (bookmark == null) {
            return;
        }
        //获取用户UID
        String uid = PreferenceManager.getDefaultSharedPreferences(context).getString("uid", "null");
        //获取同步版本号
        String version = BookmarkSyncUtil.getSyncVersion();


        //源文件夹等路径
        String fromFid = bookmark.folderId;
        String fromPath = "";

        // The folder mapping is the same as in deleteLink, including writing the result back into
        // the bookmark.
        if (fromFid != null) {
            if (!TextUtils.equals(fromFid, "0")) {
                //10000 时改用当前文件夹
                if (TextUtils.equals(bookmark.folderId, "10000")) {
                    bookmark.folderId = SettingsManager.getInstance().getAccountId();
                    bookmark.folderName = SettingsManager.getInstance().getAccountName();
                    fromFid = bookmark.folderId;
                    fromPath = bookmark.folderId + "\t" + bookmark.folderName;
                } else if (TextUtils.equals(bookmark.folderId, "10001")) {
                    bookmark.folderId = "0";
                    fromFid = "0";
                } else {
                    fromPath = bookmark.folderId + "\t" + bookmark.folderName;
                }
            }

            //目标文件夹等路径
            String toFid = fromFid;
            String toPath = fromPath;

            // bookmark.sort is sent as to_index, the position to move to. title and url name the
            // moved entry.
            String postdata = "uid=" + uid +
                    "|\t|act=move" +
                    "|\t|path=" + fromPath +
                    "|\t|to_path=" + toPath +
                    "|\t|fid=" + fromFid +
                    "|\t|to_fid=" + toFid +
                    "|\t|ver=" + version +
                    "|\t|to_index=" + bookmark.sort +
                    "|\t|title=" + bookmark.title +
                    "|\t|url=" + bookmark.url;
            Logger.d("BookMarkClient", " 结果是： " + postdata);
            postdata = BookmarkSyncUtil.xorEncodeSimple(postdata);
            if (!TextUtils.isEmpty(postdata)) {
                try {
                    postdata = URLEncoder.encode(postdata, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Logger.d("BookMarkClient", " 加密后结果是： " + postdata);
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("postdata", postdata);
                map.put("passid", SessionManager.getPref("passid"));
                HttpParams params = new HttpParams();
                params.put(map);
                postRequest("/mobilefav/browser/link.php",
                        params,
                        absCallback);
            }

        }
    }


    /**
     * 网络请求方式编辑书签
     */
    public static void editLink(Context context, final BookmarkEntry bookmark, AbsCallback absCallback) {
        if (bookmark == null) {
            return;
        }
        //获取用户UID
        String uid = PreferenceManager.getDefaultSharedPreferences(context).getString("uid", "null");
        //获取同步版本号
        String version = BookmarkSyncUtil.getSyncVersion();


        //源文件夹等路径
        String toFid = bookmark.folderId;
        String toPath = "";
        // A null folderId sends nothing. Unlike deleteLink, fid is read from bookmark.folderId
        // after the mapping. So "10000" gives the account id and "id\tname" path, and "10001"
        // gives fid 0 with an empty path.
        if (toFid != null) {
            if (!TextUtils.equals(toFid, "0")) {
                //10000 时改用当前文件夹
                if (TextUtils.equals(bookmark.folderId, "10000")) {
                    bookmark.folderId = SettingsManager.getInstance().getAccountId();
                    bookmark.folderName = SettingsManager.getInstance().getAccountName();
                    toPath = bookmark.folderId + "\t" + bookmark.folderName;
                } else if (TextUtils.equals(bookmark.folderId, "10001")) {
                    bookmark.folderId = "0";
                } else {
                    toPath = bookmark.folderId + "\t" + bookmark.folderName;
                }
            }
            // New url and title are sent next to oldurl and oldtitle, so the server can tell which
            // entry to change.
            String postdata = "uid=" + uid +
                    "|\t|" +
                    "|\t|act=edit" +
                    "|\t|ver=" + version +
                    "|\t|fid=" + bookmark.folderId +
                    "|\t|path=" + toPath +
                    "|\t|url=" + bookmark.url +
                    "|\t|title=" + bookmark.title +
                    "|\t|oldurl=" + bookmark.oldUrl +
                    "|\t|oldtitle=" + bookmark.oldTitle;
            Logger.d("BookMarkClient", " 结果是： " + postdata);
            postdata = BookmarkSyncUtil.xorEncodeSimple(postdata);
            if (!TextUtils.isEmpty(postdata)) {
                try {
                    postdata = URLEncoder.encode(postdata, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Logger.d("BookMarkClient", " 加密后结果是： " + postdata);
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("postdata", postdata);
                map.put("passid", SessionManager.getPref("passid"));
                HttpParams params = new HttpParams();
                params.put(map);
                postRequest("/mobilefav/browser/link.php",
                        params,
                        absCallback);
            }

        }
    }


    /**
     * Returns false, starting nothing, when the network is down or no user is logged in. Otherwise
     * it starts exactly one sync manager and returns true. A stored sync version of "0" or an
     * account id of "10000" leads to FullSyncManager. Any other state leads to
     * AllChangeSyncManager.
     */
    public static boolean initBookmarks(Context context, Handler handler) {
        // A null context is replaced by the application from CompatBrowser, so callers may pass
        // null.
        if (context == null) {
            context = CompatBrowser.getApplication();
        }

        if (BookmarkSync.isSyncEnabled()) {
            if (BookmarkSync.hasRemoteId()) {
                if (BookmarkSync.isNotRootFolder()) {
                    Logger.i("BookMarkClient", "初始文件夹已经存在.....");
                    // AllChangeSyncManager gets only the handler, not the context.
                    new AllChangeSyncManager(handler).startSync();
                } else {
                    //属于根目录
                    Logger.i("BookMarkClient", "初始文件夹不存在.....");
                    // The manager gets the application context derived from the given one, not the
                    // context itself.
                    new FullSyncManager(context.getApplicationContext(), handler).startSync();
                }
            } else {
                //上一次初始化流程数据未成功
                Logger.i("BookMarkClient", "上一次初始化未成功.....");
                // FullSyncManager is started again when no sync version has been stored yet.
                new FullSyncManager(context.getApplicationContext(), handler).startSync();
            }
            return true;
        }
        return false;
    }


    /**
     * A sync version of "0" (none stored yet) counts as absent, which means a full sync is started
     * again.
     */
    private static Boolean hasRemoteId() {
        return !TextUtils.equals(BookmarkSyncUtil.getSyncVersion(), "0");
    }

    public static Boolean isSyncEnabled() {
        // Both must hold: network available and SessionManager reporting a login.
        return NetworkUtils.isNetworkAvailable(false) && SessionManager.getInstance().isLoggedIn();
    }

    private static Boolean isNotRootFolder() {
        String id = SettingsManager.getInstance().getAccountId();
        // An account id of "10000" makes this false, and initBookmarks then runs a full sync.
        return !TextUtils.equals(id, "10000");
    }

    private static void postRequest(String path, HttpParams params, AbsCallback absCallback) {
        // Before each post, the current session cookie is stored under the name "I" through
        // saveCookie.
        saveCookie("I=" + SessionManager.getInstance().getCookie());
        SearchRequester.postWithParams(path, params, absCallback);
    }

    /**
     * Its body is the same as postRequest: it stores the "I" cookie, then posts through
     * SearchRequester.
     */
    private static void postRequestWithSession(String path, HttpParams params, AbsCallback absCallback) {
        saveCookie("I=" + SessionManager.getInstance().getCookie());
        SearchRequester.postWithParams(path, params, absCallback);
    }

    /**
     * Parses the given "name=value" text into an okhttp Cookie for the URL from HttpUrl.parse. It
     * hands a one-item list to HttpRequestHelper.setCookies, and does nothing when that parse
     * returns null.
     */
    public static void saveCookie(String sessionId) {
        if (!(HttpUrl.parse("") == null)) {
            Cookie cookie = Cookie.parse(HttpUrl.parse(""), sessionId);
            List<Cookie> list = new ArrayList<>();
            list.add(cookie);
            HttpRequestHelper.setCookies(HttpUrl.parse(""), list);
        }
    }

}
