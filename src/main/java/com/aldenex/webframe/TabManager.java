package com.aldenex.webframe;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.aldenex.compats.CompatBrowser;
import com.aldenex.provider.BrowserProvider2;
import com.app.core.BackgroundExecutor;
import com.app.core.ProviderContract;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes what the tabs browse into the browser's provider, off the main thread: each visited url
 * goes into the history with its visit count and time, page titles follow once known, and a
 * tab's snapshot is kept in the tab records under the tab id so it can be shown again after a
 * restore. Provider failures are only logged, as elsewhere in the browser.
 */
public class TabManager {
    private static volatile TabManager instance;
    private final List<Tab> tabs = new ArrayList<>();

    public static TabManager getInstance() {
        if (instance == null) {
            synchronized (TabManager.class) {
                if (instance == null) {
                    instance = new TabManager();
                }
            }
        }
        return instance;
    }

    public synchronized void registerTab(Tab tab) {
        if (tab != null && !tabs.contains(tab)) {
            tabs.add(tab);
        }
    }

    /**
     * One more visit of url, now.
     */
    public void recordUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    ContentResolver resolver = CompatBrowser.getApplication().getContentResolver();
                    Uri uri = ProviderContract.HistoryTable.CONTENT_URI;
                    cursor = resolver.query(uri, new String[]{"_id", "visits"}, "url = ?", new String[]{url}, null);
                    ContentValues values = new ContentValues();
                    values.put("date", System.currentTimeMillis());
                    if (cursor != null && cursor.moveToFirst()) {
                        values.put("visits", cursor.getInt(1) + 1);
                        resolver.update(uri, values, "_id = ?", new String[]{String.valueOf(cursor.getLong(0))});
                    } else {
                        values.put("url", url);
                        values.put("title", url);
                        values.put("visits", 1);
                        resolver.insert(uri, values);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * The page title of url in the history.
     */
    public void updateHistoryTitle(String url, String title) {
        updateTitle(ProviderContract.HistoryTable.CONTENT_URI, "url = ?", url, title);
    }

    /**
     * The page title of url for the bookmarks still named by their url.
     */
    public void updateTitle(String url, String title) {
        updateTitle(ProviderContract.BookmarksTable.CONTENT_URI, "url = ? AND title = url", url, title);
    }

    private void updateTitle(final Uri uri, final String where, final String url, final String title) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put("title", title);
                    CompatBrowser.getApplication().getContentResolver().update(uri, values, where, new String[]{url});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The tab's snapshot changed: it is stored under the tab id.
     */
    public void onTabChanged(final Tab tab) {
        final Bitmap snapshot = tab.getSnapshot();
        if (snapshot == null || snapshot.isRecycled()) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.allocate(snapshot.getByteCount());
        snapshot.copyPixelsToBuffer(buffer);
        final byte[] data = buffer.array();
        final long id = tab.getId();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put("_id", id);
                    values.put("thumbnail", data);
                    CompatBrowser.getApplication().getContentResolver().insert(BrowserProvider2.Records.CONTENT_URI, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Puts the stored snapshot of the tab back into its snapshot bitmap.
     */
    public void releaseSnapshot(final Tab tab) {
        final long id = tab.getId();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = CompatBrowser.getApplication().getContentResolver().query(
                            BrowserProvider2.Records.CONTENT_URI, new String[]{"thumbnail"}, "_id = ?",
                            new String[]{String.valueOf(id)}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        tab.restoreSnapshot(cursor.getBlob(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        });
    }
}
