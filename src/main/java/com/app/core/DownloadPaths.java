package com.app.core;

import android.text.TextUtils;

import com.aldenex.compats.CompatBrowser;
import com.drasavik.instagram.video.downloader.R;

/**
 * Download paths.
 */
public class DownloadPaths {

    /**
     * Each path is cached after the first non-empty lookup. An empty string resource would be read
     * again on every call.
     */
    private static String rootDir;
    private static String apkDir;
    private static String imageDir;
    private static String musicDir;
    private static String videoDir;
    private static String otherDir;


    /**
     * Gets root dir.
     *
     * @return the root dir
     */
    public static String getRootDir() {
        if (TextUtils.isEmpty(rootDir)) {
            rootDir = CompatBrowser.getApplication().getString(R.string.download_sub_dir);
        }
        return rootDir;
    }

    /**
     * Gets apk dir.
     *
     * @return the apk dir
     */
    public static String getApkDir() {
        if (TextUtils.isEmpty(apkDir)) {
            // The sub-directory is appended straight onto the root, so any separator has to come
            // from the string resources themselves.
            apkDir = getRootDir() + CompatBrowser.getApplication().getString(R.string.download_sub_dir_apk);
        }
        return apkDir;
    }

    /**
     * Gets image dir.
     *
     * @return the image dir
     */
    public static String getImageDir() {
        if (TextUtils.isEmpty(imageDir)) {
            imageDir = getRootDir() + CompatBrowser.getApplication().getString(R.string.download_sub_dir_img);
        }
        return imageDir;
    }

    /**
     * Gets music dir.
     *
     * @return the music dir
     */
    public static String getMusicDir() {
        if (TextUtils.isEmpty(musicDir)) {
            musicDir = getRootDir() + CompatBrowser.getApplication().getString(R.string.download_sub_dir_music);
        }
        return musicDir;
    }

    /**
     * Gets video dir.
     *
     * @return the video dir
     */
    public static String getVideoDir() {
        if (TextUtils.isEmpty(videoDir)) {
            videoDir = getRootDir() + CompatBrowser.getApplication().getString(R.string.download_sub_dir_video);
        }
        return videoDir;
    }

    /**
     * Gets other dir.
     *
     * @return the other dir
     */
    public static String getOtherDir() {
        if (TextUtils.isEmpty(otherDir)) {
            otherDir = getRootDir() + CompatBrowser.getApplication().getString(R.string.download_sub_dir_other);
        }
        return otherDir;
    }

    /**
     * 200-299和400-599的HTTP响应
     *
     * @param statusCode the status code
     * @return boolean boolean
     */
    public static boolean isHttpSuccessOrError(int statusCode) {
        // Both ranges are half-open. For example, 204 and 404 return true, while 100, 302 and 600
        // return false.
        return (statusCode >= 200 && statusCode < 300) || (statusCode >= 400 && statusCode < 600);
    }

    /**
     * 400-599的HTTP响应
     *
     * @param statusCode the status code
     * @return boolean boolean
     */
    public static boolean isHttpError(int statusCode) {
        // 400 and 599 return true, while 399 and 600 return false.
        return statusCode >= 400 && statusCode < 600;
    }
}
