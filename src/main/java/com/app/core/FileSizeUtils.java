package com.app.core;

import android.content.Context;
import android.text.format.Formatter;

import com.drasavik.lib_base.BaseApp;

import java.io.File;

/**
 * Byte counts formatted for display, and the directory the m3u8 video downloader caches into.
 */
public final class FileSizeUtils {
    private FileSizeUtils() {
    }

    /**
     * A short human-readable size such as "1.2 MB", in the application's locale.
     */
    public static String formatSize(long bytes) {
        return Formatter.formatFileSize(BaseApp.ctx(), bytes);
    }

    /**
     * Video/Download under the app's external files directory, or under its internal files
     * directory when external storage is unavailable. The directory is not created here.
     */
    public static File cacheDir(Context context) {
        File base = context.getExternalFilesDir("Video");
        if (base == null) {
            base = new File(context.getFilesDir(), "Video");
        }
        return new File(base, "Download");
    }
}
