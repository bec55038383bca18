package com.app.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names log files by day, e.g. "2024-05-01", so each day's lines go to their own file.
 */
public class FileNamer {

    public String fileName(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }
}
