package com.app.core;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.aldenex.compats.CompatBrowser;

import java.io.File;

/**
 * External storage for downloads: its root while it is mounted, the space left on it as text
 * ("1.2 GB"), and the app's cache folder.
 */
public class StorageUtils {

    /**
     * Null unless external storage is mounted read-write.
     */
    public static File getExternalStorageDir(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory();
    }

    /**
     * "" when there is no storage or its size cannot be read.
     */
    public static String getAvailableSpaceText(Context context) {
        File dir = getExternalStorageDir(context);
        if (dir == null) {
            return "";
        }
        try {
            return Formatter.formatFileSize(context, new StatFs(dir.getPath()).getAvailableBytes());
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * The cache folder's path with a trailing separator, so a file name can be appended.
     */
    public static String getCacheDir() {
        return CompatBrowser.getApplication().getCacheDir().getPath() + File.separator;
    }
}
