package com.app.core;

import java.io.File;

/**
 * Decides which old log files to delete: those last modified more than seven days ago.
 */
public class FileCleaner {
    private static final long MAX_AGE_MILLIS = 7L * 24 * 60 * 60 * 1000;

    public boolean shouldClean(File file) {
        return System.currentTimeMillis() - file.lastModified() > MAX_AGE_MILLIS;
    }
}
