/*
 * Null-tolerant string helpers that fall back to an empty string or a caller default instead of
 * throwing.
 */
package com.app.core;

import android.text.TextUtils;

public class StringUtils2 {
    public static String nullToEmpty(String data) {
        return data == null ? "" : data;
    }

    public static int parseIntOr(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // Values such as " 12" or "12.5" throw NumberFormatException, so defaultValue is
            // returned.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String substringLeft(String text, int len) {
        return substring(text, 0, len);
    }

    public static String substring(String text, int start, int len) {
        if (start < 0 || len < 0 || text == null || start > text.length()) {
            return "";
        }
        // Example: "hello" with start 1 and len 3 gives substring(1, 4) = "ell"; "hello" with
        // start 3 and len 5 skips this branch and returns "lo".
        if (text.length() > len) {
            return text.substring(start, Math.min(len + start, text.length()));
        }
        return text.substring(start);
    }
}
