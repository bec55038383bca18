package com.app.core;

import com.drasavik.lib_base.BaseApp;

import java.io.File;

/**
 * Settings of the m3u8 video downloader as M3u8DownloadManager configures it: the directory its
 * tasks are kept in (one folder per task, named by the MD5 of the URL) and its timeouts.
 */
public final class DownloadConfig {
    private static final DownloadConfig INSTANCE = new DownloadConfig();

    /**
     * Read and connect timeouts, in milliseconds, the same values M3u8DownloadManager builds with.
     */
    private static final int TIMEOUT_MILLIS = 120000;

    private DownloadConfig() {
    }

    public static DownloadConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Absolute path of the downloader's directory; it may not exist yet.
     */
    public String getDownloadPath() {
        return getCacheDir().getAbsolutePath();
    }

    public int getConnectTimeout() {
        return TIMEOUT_MILLIS;
    }

    public int getReadTimeout() {
        return TIMEOUT_MILLIS;
    }

    public static File getCacheDir() {
        return FileSizeUtils.cacheDir(BaseApp.ctx());
    }

    /**
     * Name of the task folder for a URL: the lowercase hex MD5 of the URL.
     */
    public static String getFileName(String url) {
        return FileNameHelper.INSTANCE.md5(url);
    }
}
