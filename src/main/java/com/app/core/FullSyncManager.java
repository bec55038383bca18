package com.app.core;

import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * The first sync of an account, or a sync after one that failed: creates the sync folder on the
 * server, uploads the local bookmarks into it and then downloads the whole bookmark tree.
 * uiHandler gets 0 when the download is stored and 1 when a request fails.
 */
public class FullSyncManager {
    private final Context context;
    private final Handler uiHandler;

    public FullSyncManager(Context context, Handler uiHandler) {
        this.context = context;
        this.uiHandler = uiHandler;
    }

    public void startSync() {
        BookmarkSync.addFolder(folderCallback);
    }

    private void fail() {
        if (uiHandler != null) {
            uiHandler.sendEmptyMessage(1);
        }
    }

    /**
     * With nothing to upload the download starts at once.
     */
    private final AbsCallback folderCallback = new JsonCallback<JSONObject>() {
        @Override
        public void onSuccess(Response<JSONObject> response) {
            JSONObject body = response.body();
            if (body == null || !"true".equals(body.getString("status"))
                    || TextUtils.isEmpty(body.getString("data"))) {
                fail();
                return;
            }
            SettingsManager.getInstance().saveSyncData(body.getString("data"));
            if (!BookmarkSync.uploadBookmarks(context, uploadCallback)) {
                BookmarkSync.downloadBookmarksDelayed(downloadCallback);
            }
        }

        @Override
        public void onError(Response<JSONObject> response) {
            super.onError(response);
            fail();
        }
    };

    private final AbsCallback uploadCallback = new JsonCallback<JSONObject>() {
        @Override
        public void onSuccess(Response<JSONObject> response) {
            JSONObject body = response.body();
            if (body == null || !"true".equals(body.getString("status"))) {
                fail();
                return;
            }
            BookmarkSyncUtil.saveBookmarkVersion(body.getString("version"));
            BookmarkSyncUtil.saveBookmarkVersionS(body.getString("version"));
            BookmarkDao.clearDirtyFlags(context);
            BookmarkSync.downloadBookmarksDelayed(downloadCallback);
        }

        @Override
        public void onError(Response<JSONObject> response) {
            super.onError(response);
            fail();
        }
    };

    /**
     * The download is stored off the main thread.
     */
    private final AbsCallback downloadCallback = new StringCallback() {
        @Override
        public void onSuccess(Response<String> response) {
            final String body = response.body();
            if (TextUtils.isEmpty(body)) {
                fail();
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String uid = PreferenceManager.getDefaultSharedPreferences(context).getString("uid", "null");
                    BookmarkSyncUtil.handleSyncResponse(body, uid, uiHandler);
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessage(0);
                    }
                }
            }).start();
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            fail();
        }
    };
}
