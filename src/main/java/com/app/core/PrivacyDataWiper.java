/*
 * Clears browsing data chosen by a map of flags: each known key mapped to true runs one clearing
 * step, in a fixed order, and absent or false keys are skipped. The method is synchronized on the
 * class, so concurrent wipes run one at a time.
 */
package com.app.core;

import android.webkit.CookieManager;

import com.aldenex.compats.CompatBrowser;

import java.io.File;
import java.util.Map;

/**
 * 隐私数据清除：按选中项清除输入历史、Cookie、WebView 缓存、历史记录和搜索记录
 */
public class PrivacyDataWiper {

    /**
     * 递归删除 dir 内 modifiedBefore 时间前最后修改的文件，返回删除的文件数
     */
    private static int deleteOldFiles(File dir, long modifiedBefore) {
        if (dir == null || !dir.isDirectory())
            return 0;
        // listFiles returns null on an I/O error, which is treated as nothing to delete.
        if (null == dir.listFiles())
            return 0;
        int deletedFiles = 0;
        try {

            for (File currentFile : dir.listFiles()) {
                // Depth-first: a subdirectory is emptied before its own age is tested, since
                // File.delete fails on a non-empty directory; successful deletes of files and
                // directories are both counted.
                if (currentFile.isDirectory()) {
                    deletedFiles += deleteOldFiles(currentFile, modifiedBefore);
                }

                if (currentFile.lastModified() < modifiedBefore) {
                    if (currentFile.delete()) {
                        deletedFiles++;
                    }
                }
            }
            return deletedFiles;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deletedFiles;
    }

    /**
     * 按选中的项分别清除（WIPE / Search / History）
     */
    public synchronized static void wipeSelectedData(Map<String, Boolean> selectedData) {
        if (selectedData == null || selectedData.isEmpty()) return;

        if (selectedData.containsKey("WIPEInputHistory") && selectedData.get("WIPEInputHistory")) {
            BrowsingDataCleaner.getInstance().clearInputHistory();
        }

        if (selectedData.containsKey("WIPECookies") && selectedData.get("WIPECookies")) {
            try {
                CookieManager.getInstance().removeAllCookie();
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }

        if (selectedData.containsKey("WIPEWebViewCache") && selectedData.get("WIPEWebViewCache")) {
            SettingsManager settingsManager = SettingsManager.getInstance();
            settingsManager.clearWebCache();
            settingsManager.clearWebStorage();
            // Using the current time makes every entry modified before now eligible, so the cache
            // directory is emptied while the directory itself is kept.
            deleteOldFiles(CompatBrowser.getApplication().getCacheDir(), System.currentTimeMillis());
        }

        // Keys are case-sensitive: this one and WipeSearch use "Wipe", the others "WIPE".
        if (selectedData.containsKey("WipeHistory") && selectedData.get("WipeHistory")) {
            try {
                CompatBrowser.getApplication().getContentResolver()
                        .delete(ProviderContract.HistoryTable.CONTENT_URI, null, null);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        if (selectedData.containsKey("WipeSearch") && selectedData.get("WipeSearch")) {
            BrowsingDataCleaner.getInstance().clearSearchHistory();
        }
    }

}
