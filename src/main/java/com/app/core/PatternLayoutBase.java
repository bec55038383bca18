package com.app.core;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lays out one log line from a pattern: {d} is the time (yyyy-MM-dd HH:mm:ss.SSS), {l} the level
 * letter, {t} the tag and {m} the message. Other text is kept as written.
 */
public class PatternLayoutBase {
    private final String pattern;

    public PatternLayoutBase(String pattern) {
        this.pattern = pattern;
    }

    public String flatten(long timeMillis, int level, String tag, String msg) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
        return pattern.replace("{d}", date)
                .replace("{l}", levelLetter(level))
                .replace("{t}", String.valueOf(tag))
                .replace("{m}", String.valueOf(msg));
    }

    private static String levelLetter(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            case Log.ASSERT:
                return "A";
            default:
                return String.valueOf(level);
        }
    }
}
