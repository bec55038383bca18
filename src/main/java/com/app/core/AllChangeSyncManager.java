/*
 * Runs one bookmark sync pass as a chain of asynchronous HTTP callbacks and reports progress to
 * the caller's Handler with integer messages. Message 0 means the pass finished, 1 means a failure
 * such as an error response, an empty body or an unavailable sync lock, 2 is sent before a
 * re-login and 3 means the login was reported invalid. startSync compares the server version with
 * the local one; when they match, LocalChangeTask uploads local adds and edits, and when they
 * differ a folder is created first. After the uploads, or when there is nothing to upload, queued
 * deletions go out one at a time through ChangeSender, and then all bookmarks are downloaded and
 * applied on a worker thread. The background task fills addItems, editItems, deleteItems,
 * pendingCount and processedKeys, and the callbacks read them.
 */
package com.app.core;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldenex.compats.CompatBrowser;
import com.aldenex.widget.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AllChangeSyncManager{

    /**
     * Receives every progress message (0 to 3). Most senders check it for null, but checkCallback
     * and parts of versionCallback use it directly.
     */
    private Handler uiHandler;

    public AllChangeSyncManager(Handler uiHandler) {
        this.uiHandler = uiHandler;
        // Field initialisers run before the constructor body, so this assignment only repeats the
        // initial value of 0.
        loginAttempts = 0;
    }

    private int loginAttempts = 0;
    private LoginHandler loginHandler = new LoginHandler(this);
    /**
     * Counts the failure and sends message 2. It then starts an auto-login whose result is
     * delivered to loginHandler, which calls startSync again on success. This is the only login
     * path here that feeds back into the pass and counts toward the startSync limit.
     */
    private void handleAuthError() {
        loginAttempts++;
        uiHandler.sendEmptyMessage(2);
        AutoLoginManager loginManager = new AutoLoginManager(loginHandler);
        loginManager.login();
    }

    /**
     * Entry point of a pass; the version check's result arrives in checkCallback. Example: with 0
     * or 1 recorded auth errors the check runs. After a second error loginAttempts is 2, so the
     * guard logs and returns, which ends the login-and-retry loop.
     */
    public void startSync() {
        if(loginAttempts > 1) {
            Logger2.info("AllChangeSyncTask", "出现了1次以上的账户认证错误");
            return;
        }
        BookmarkSync.checkVersion(checkCallback);
    }

    /**
     * Holds a strong reference to its manager. It expects the login result as a JSON string under
     * the "RESPONSE" key of the message data.
     */
    private static class LoginHandler extends Handler {
        AllChangeSyncManager manager;
        LoginHandler(AllChangeSyncManager manager) {
            this.manager = manager;
        }
        @Override
        public void handleMessage(Message msg) {
            String response = msg.getData().getString("RESPONSE");
            try {
                org.json.JSONObject rootObj = new org.json.JSONObject(response);
                int statusCode = rootObj.getInt("code");
                // Only code 200 with an "I" field in "data" leads to saving the cookie, calling
                // AuthApi.logout with that value and restarting the pass. Any other code shows the
                // server's "msg" as a toast and sends no progress message.
                if (statusCode == 200) {
                    org.json.JSONObject data = rootObj.getJSONObject("data");
                    if (data != null && data.has("I")) {
                        String I = data.getString("I");

                        SessionManager.saveCookie(I);
                        AuthApi.logout(I);
                        manager.startSync();
                    }
                } else {
                    Logger2.info("UserCenter", "auto login failed! code: " + statusCode);
                    String msgText  = rootObj.getString("msg");
                    CustomToast.showShortToast(CompatBrowser.getApplication(), msgText);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A missing or malformed response lands here. It is reported as a plain failure
                // (message 1), not as an authentication error, so loginAttempts stays the same.
                if (manager.uiHandler != null) {
                    manager.uiHandler.sendEmptyMessage(1);
                }
            }
            // Reached even when parsing throws, because the catch does not rethrow.
            super.handleMessage(msg);
        }
    }

    /**
     * Handles the first version check. An invalid login ends the pass with message 3. A non-"true"
     * status either asks for login verification (message 2) or falls into handleAuthError, which
     * retries the pass.
     */
    AbsCallback checkCallback = new ResultCallback3() {
        @Override
        public void onError(Response<JSONObject> response) {
            super.onError(response);
            if(uiHandler != null) {
                uiHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onSuccess(Response<JSONObject> response) {
            super.onSuccess(response);
            JSONObject responseData = response.body();
            if(responseData == null) {
                uiHandler.sendEmptyMessage(1);
                return;
            }
            if(isLoginInvalid(responseData)) {
                uiHandler.sendEmptyMessage(3);
                return;
            }
            String statusCode = responseData.getString("status");

            if ("true".equals(statusCode)) {
                String version = responseData.getString("version");
                // A null version counts as a mismatch and takes the folder-creation branch, which
                // saves that value as both local versions.
                if(version != null && version.equals(BookmarkSyncUtil.getSyncVersion())) {
                    Logger2.info("AllChangeSyncTask", "与本地版本完全一致，可以直接提交数据........");
                    //更新最后一次同步成功的时间
                    SettingsManager.getInstance().setLastSyncTime(System.currentTimeMillis());
                    // The "allsync" argument is what makes LocalChangeTask load and upload dirty
                    // entries. Any other argument skips that work but still returns 1.
                    new LocalChangeTask(AllChangeSyncManager.this).execute("allsync");
                } else {
                    Logger2.info("AllChangeSyncTask", "(一般情况下就是首次)与本地版本不一致，可能文件夹被删除，尝试创建移动文件夹.....");
                    BookmarkSyncUtil.saveBookmarkVersionS(version);
                    BookmarkSyncUtil.saveBookmarkVersion(version);
                    BookmarkSync.addFolder(createFolderCallback);
                }
            } else {
                Logger2.warn("AllChangeSyncTask", "比较版本失败:" + responseData.toString() + " 增加登陆帐号验证逻辑......");
                if(needsLoginVerify(responseData)) {
                    requestLoginVerify(uiHandler, responseData);
                    uiHandler.sendEmptyMessage(2);
                } else {
                    handleAuthError();
                }
            }
        }
    };

    /**
     * processedKeys collects the ids of every added or edited entry sent in the pass; their dirty
     * flags are cleared only after the last upload succeeds. pendingCount is the number of upload
     * responses still awaited. It is changed only while holding the itemResultCallback lock.
     */
    ArrayList<String> processedKeys = new ArrayList<String>();
    int pendingCount = 0;
    private ArrayList<BookmarkEntry> addItems;
    private ArrayList<BookmarkEntry> editItems;
    private ArrayList<BookmarkEntry> deleteItems;
    /**
     * Created when a delete chain starts. deleteCallback reuses it to send each following
     * deletion.
     */
    private ChangeSender sender;

    /**
     *   <h1>第三步：
     * 上传新增和修改项
     * </h1>
     */
    private static class LocalChangeTask extends AsyncTask<Object, String, Integer>{

        /**
         * A weak reference, so a pending task does not keep the manager alive; each step returns
         * early if it has been collected.
         */
        private WeakReference<AllChangeSyncManager> managerRef;

        LocalChangeTask(AllChangeSyncManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        protected Integer doInBackground(Object... params) {
            if (managerRef.get() == null) {
                return 0;
            }
            AllChangeSyncManager manager = managerRef.get();
            Logger2.info("SYNC","第三步");
            if("allsync".equals(params[0].toString())) {
                // The current time, as a string, is passed as the lock argument. If the lock
                // cannot be acquired, the pass ends with message 1 and returns 0, so onPostExecute
                // starts nothing.
                boolean acquireLock = BookmarkSync2.acquireSyncLock(CompatBrowser.getApplication(),System.currentTimeMillis()+"");
                if (!acquireLock) {
                    if(manager.uiHandler != null) {
                        manager.uiHandler.sendEmptyMessage(1);
                    }
                    return 0;
                }
                // The dirty map is split by the keys "add", "del" and "edit"; a missing key leaves
                // that list null. Deletions are only stored here and are sent later by the
                // callbacks.
                HashMap<String, ArrayList<BookmarkEntry>> dirtyItems = BookmarkDao.getDirtyBookmarks(CompatBrowser.getApplication());
                manager.addItems = dirtyItems.get("add");
                manager.deleteItems = dirtyItems.get("del");
                manager.editItems = dirtyItems.get("edit");

                // Every request is sent and counted while holding the same lock that
                // itemResultCallback takes to decrement. A response that arrives mid-loop
                // therefore waits until every request is counted, and the count cannot reach zero
                // early. Example: three adds are counted 1, 2, 3 before any response can lower the
                // count.
                synchronized (manager.itemResultCallback) {
                if(manager.addItems != null && manager.addItems.size() > 0) {
                    for (BookmarkEntry entry : manager.addItems) {
                        manager.pendingCount++;
                        BookmarkSync.addLink(CompatBrowser.getApplication(), entry, manager.itemResultCallback);
                        if(manager.processedKeys != null) {
                            manager.processedKeys.add(entry.id);
                        }
                        Logger2.info("AllChangeSyncTask", "ADD:" + entry.toString());
                    }
                }

                if(manager.editItems != null && manager.editItems.size() > 0) {
                    for (BookmarkEntry entry : manager.editItems) {
                        manager.pendingCount++;
                        BookmarkSync.editLink(CompatBrowser.getApplication(), entry, manager.itemResultCallback);
                        if(manager.processedKeys != null) {
                            manager.processedKeys.add(entry.id);
                        }
                        Logger2.info("AllChangeSyncTask", "EDIT:" + entry.toString());
                    }
                }
                }
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (managerRef.get() == null) {
                return;
            }
            AllChangeSyncManager manager = managerRef.get();
            // Runs on the main thread. A zero count here means no add or edit was sent, so this
            // task, not itemResultCallback, must move the pass forward: versionCheckCallback if
            // deletions are queued, otherwise versionCallback.
            if(result == 1 && manager.pendingCount == 0) {
                if(manager.deleteItems != null && manager.deleteItems.size() > 0) {
                    Logger2.info("AllChangeSyncTask", "没有要上传的数据但是有数据删除");
                    BookmarkSync.checkVersion(manager.versionCheckCallback);
                } else {
                    Logger2.info("AllChangeSyncTask", "没有要上传的数据就对比版本下载全部数据");
                    BookmarkSync.checkVersion(manager.versionCallback);
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * <h1>
     * 创建移动文件夹
     * </h1>
     */
    AbsCallback createFolderCallback = new JsonCallback<JSONObject>() {
        @Override
        public void onError(Response<JSONObject> response) {
            super.onError(response);
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onSuccess(Response<JSONObject> response) {
            super.onSuccess(response);
            JSONObject responseData = response.body();
            Logger2.info("AllChangeSyncTask", "请求创建移动文件夹结束");
            if (responseData == null) {
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(1);
                }
                return;
            }
            String statusCode = null;
            try {
                statusCode = responseData.getString("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (statusCode != null && statusCode.equals("true")) {
                try {
                    String data = null;
                    data = responseData.getString("data");
                    if (!TextUtils.isEmpty(data)) {
                        SettingsManager.getInstance().saveSyncData(data);
                        new LocalChangeTask(AllChangeSyncManager.this).execute("allsync");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessage(2);
                    }
                    // Uses the no-argument AutoLoginManager, so no loginHandler is given,
                    // loginAttempts is not raised and startSync is not called again from here.
                    AutoLoginManager loginManager = new AutoLoginManager();
                    loginManager.login();
                }
            } else {
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(2);
                }
                AutoLoginManager loginManager = new AutoLoginManager();
                loginManager.login();
            }
        }
    };

    /**
     * <h1>
     * 当项目集合为空时请求{@link BookmarkSync#checkVersion}接口获取版本，并与本地版本比较是否一致<br/>
     * 不一致就请求下载全部书签
     * </h1>
     */
    AbsCallback versionCallback = new JsonCallback<JSONObject>() {
        @Override
        public void onError(Response<JSONObject> response) {
            super.onError(response);
            Logger2.info("AllChangeSyncTask", "版本获取错误:" + (response != null ? response.message() : ""));
            if(uiHandler != null) {
                uiHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onSuccess(Response<JSONObject> response) {
            super.onSuccess(response);
            JSONObject responseData = response.body();
            try {
                if (responseData == null) {
                    uiHandler.sendEmptyMessage(1);
                    return;
                }
                String statusCode = responseData.getString("status");
                if ("true".equals(statusCode)) {
                    String version = responseData.getString("version");
                    // Matching versions finish the pass with message 0 and no download. Any other
                    // value is saved as both local versions before the delayed download.
                    if (version!=null && version.equals(BookmarkSyncUtil.getSyncVersion())) {
                        uiHandler.sendEmptyMessage(0);
                        Logger2.info("AllChangeSyncTask", "与本地版本完全一致，不下载");
                        //更新最后一次同步成功的时间
                        SettingsManager.getInstance().setLastSyncTime(System.currentTimeMillis());
                    } else {
                        BookmarkSyncUtil.saveBookmarkVersionS(version);
                        BookmarkSyncUtil.saveBookmarkVersion(version);
                        BookmarkSync.downloadBookmarksDelayed(downloadCallback);
                        Logger2.info("AllChangeSyncTask", "与本地版本不一致，现在开始下载");
                    }
                } else {
                    if(uiHandler != null) {
                        uiHandler.sendEmptyMessage(2);
                    }
                    AutoLoginManager loginManager = new AutoLoginManager();
                    loginManager.login();
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Takes the download as a raw string. An empty or null body ends the pass with message 1.
     */
    AbsCallback downloadCallback =  new StringCallback() {
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            Logger2.info("AllChangeSyncTask", "下载错误：" + (response != null ? response.message() : ""));
            if(uiHandler != null) {
                uiHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onSuccess(Response<String> response) {
            final String body = response.body();
            if(body == null || TextUtils.isEmpty(body)) {
                if(uiHandler != null) {
                    uiHandler.sendEmptyMessage(1);
                }
                return;
            }
            // The body is applied on a new thread, not in the callback. Message 0 is sent only
            // after handleSyncResponse returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(CompatBrowser.getApplication());
                    // When no uid is stored, the literal "null" is passed.
                    String uid = pref.getString("uid", "null");
                    BookmarkSyncUtil.handleSyncResponse(body, uid, null);
                    if(uiHandler != null) {
                        uiHandler.sendEmptyMessage(0);
                    }
                }
            }).start();
        }
    };

    /**
     * <h1>
     *  当项目集合不为空时，请求{@link BookmarkSync#checkVersion}接口获取版本，然后保存该版本<br/>
     *  如果集合中有要删除的数据任务就直接请求删除接口<br/>
     *  没要删除的就直接请求下载全部数据
     * </h1>
     */
    AbsCallback versionCheckCallback = new JsonCallback<JSONObject>() {
        @Override
        public void onError(Response<JSONObject> response) {
            super.onError(response);
            Logger2.info("AllChangeSyncTask", "版本获取错误:" + (response != null ? response.message() : ""));
            if(uiHandler != null) {
                uiHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onSuccess(Response<JSONObject> response) {
            super.onSuccess(response);
            JSONObject responseData = response.body();
            try {
                if (responseData == null) {
                    if(uiHandler != null) {
                        uiHandler.sendEmptyMessage(1);
                    }
                    return;
                }
                String statusCode = responseData.getString("status");
                if ("true".equals(statusCode)) {
                    String version = responseData.getString("version");
                    BookmarkSyncUtil.saveBookmarkVersionS(version);
                    BookmarkSyncUtil.saveBookmarkVersion(version);
                    if(deleteItems != null && deleteItems.size() > 0) {
                        BookmarkEntry entry = deleteItems.get(0);
                        sender = new ChangeSender(deleteCallback);
                        sender.send(entry);
                    } else {
                        BookmarkSync.downloadBookmarksDelayed(downloadCallback);
                    }
                } else {
                    if(uiHandler != null) {
                        uiHandler.sendEmptyMessage(2);
                    }
                    AutoLoginManager loginManager = new AutoLoginManager();
                    loginManager.login();
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sends deletions one at a time, with the head of deleteItems always the entry in flight.
     * Example with [a, b]: a succeeds, its flag is cleared and the list becomes [b]; b is sent
     * through the same sender; b succeeds, the list is empty and the download starts.
     */
    AbsCallback deleteCallback = new JsonCallback<JSONObject>() {
        @Override
        public void onError(Response<JSONObject> response) {
            super.onError(response);
            Logger2.info("AllChangeSyncTask", "删除数据错误" + (response != null ? response.message() : ""));
            if(uiHandler != null) {
                uiHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onSuccess(Response<JSONObject> response) {
            super.onSuccess(response);
            JSONObject responseData = response.body();
            if(responseData == null) {
                if(uiHandler != null) {
                    uiHandler.sendEmptyMessage(1);
                }
                return;
            }

            String statusCode = null;
            try {
                statusCode = responseData.getString("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (statusCode != null) {
                if (statusCode.equals("true")) {
                    try {
                        String version = responseData.getString("version");
                        BookmarkSyncUtil.saveBookmarkVersionS(version);
                        String uuid = deleteItems.get(0).id;
                        BookmarkDao.clearDirtyFlag(uuid);
                        deleteItems.remove(0);
                        if (deleteItems.size() > 0) {
                            BookmarkEntry entry = deleteItems.get(0);
                            //连续删除
                            sender.send(entry);
                        } else {
                            BookmarkSync.downloadBookmarksDelayed(downloadCallback);
                        }
                    } catch (Exception e) {
                        String uuid =  deleteItems.get(0).id;
                        BookmarkDao.clearDirtyFlag(uuid);
                        deleteItems.remove(0);
                        BookmarkSync.checkVersion(versionCheckCallback);
                        e.printStackTrace();
                    }

                } else {
                    // A non-"true" status stops the chain here: the head stays queued, no further
                    // request is sent and the Handler gets no message.
                    Logger2.info("AllChangeSyncTask", "删除一个没成功");
                }
            } else {
                if(uiHandler != null) {
                    uiHandler.sendEmptyMessage(2);
                }
                AutoLoginManager loginManager = new AutoLoginManager();
                loginManager.login();
            }
        }
    };

    /**
     * Final because this object is also the lock that guards pendingCount in LocalChangeTask and
     * in onSuccess.
     */
    final AbsCallback itemResultCallback = new JsonCallback<JSONObject>() {
        @Override
        public void onError(Response<JSONObject> response) {
            super.onError(response);
            Logger2.info("AllChangeSyncTask", "增加或编辑数据错误：" + (response != null ? response.message() : ""));
            // An error does not lower pendingCount, so the count never reaches zero in this pass
            // and the delete and download stages are not started from here.
            if(uiHandler!= null) {
                uiHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onSuccess(Response<JSONObject> response) {
            super.onSuccess(response);
            JSONObject responseData = response.body();
            if(responseData == null) {
                if(uiHandler!= null) {
                    uiHandler.sendEmptyMessage(1);
                }
                return;
            }
            String statusCode = null;
            try{
                statusCode = responseData.getString("status");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (statusCode != null && "true".equals(statusCode)) {

                Logger2.info("SYNC", "第四步操作成功的");

                // The decrement and its read happen together under the lock, so exactly one
                // response sees zero. Example: with 3 pending, successes leave 2, 1 and then 0,
                // and only the third runs the next stage.
                int remaining;
                synchronized (itemResultCallback) {
                    pendingCount--;
                    remaining = pendingCount;
                }

                Logger2.info("AllChangeSyncTask", "结束一条，还剩" + remaining + "条");

                if (remaining == 0) {
                    Logger2.info("AllChangeSyncTask", "全部结束");
                    Logger2.info("SYNC","第五步");
                    //clear dirty
                    for(String key: processedKeys) {
                        BookmarkDao.clearDirtyFlag(key);
                    }

                    //begin delete
                    try {
                        // The version saved is the one from the last response to arrive. If
                        // reading or saving it fails, versionCheckCallback fetches it again and
                        // continues with deletions or the download.
                        String version = responseData.getString("version");
                        Logger2.info("AllChangeSyncTask", "version:" + version);
                        BookmarkSyncUtil.saveBookmarkVersionS(version);
                        if(deleteItems != null && deleteItems.size() > 0) {
                            BookmarkEntry entry = deleteItems.get(0);
                            sender = new ChangeSender(deleteCallback);
                            sender.send(entry);
                        } else {
                            BookmarkSync.downloadBookmarksDelayed(downloadCallback);
                        }
                    } catch (Exception e) {
                        BookmarkSync.checkVersion(AllChangeSyncManager.this.versionCheckCallback);
                        e.printStackTrace();
                    }

                }
            }else {
                if(uiHandler != null) {
                    uiHandler.sendEmptyMessage(2);
                }
                AutoLoginManager loginManager = new AutoLoginManager();
                loginManager.login();
            }
        }
    };

    /**
     * Pairs one callback with deletion requests, so deleteCallback can send the next queued entry
     * through the same instance.
     */
    public class ChangeSender {
        AbsCallback callback;
        ChangeSender(AbsCallback callback) {
            this.callback = callback;
        }
        public void send(BookmarkEntry entry) {
            BookmarkSync.deleteLink(entry, callback);
        }
    }
}
