package com.app.core;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.drasavik.instagram.video.downloader.R;

import java.io.File;

/**
 * The device's storages for downloads: the primary (built-in) one and a removable secondary one,
 * their root paths and the space left on each, as "Available storage: 1.2 GB".
 */
public final class StorageHelper {

    public static String getPrimaryStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The root of the second external storage (an SD card), or null when there is none.
     */
    public static String getSecondaryStoragePath(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null || dirs.length < 2 || dirs[1] == null) {
            return null;
        }
        String path = dirs[1].getAbsolutePath();
        int index = path.indexOf("/Android/data/");
        return index > 0 ? path.substring(0, index) : path;
    }

    public static String getPrimaryAvailableSpace(Context context) {
        return availableSpace(context, getPrimaryStoragePath());
    }

    public static String getSecondaryAvailableSpace(Context context) {
        return availableSpace(context, getSecondaryStoragePath(context));
    }

    private static String availableSpace(Context context, String path) {
        long bytes = 0;
        if (path != null && new File(path).exists()) {
            StatFs statFs = new StatFs(path);
            bytes = statFs.getAvailableBytes();
        }
        return context.getString(R.string.download_avaliable_storage, Formatter.formatFileSize(context, bytes));
    }
}
