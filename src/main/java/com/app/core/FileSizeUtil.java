package com.app.core;

/**
 * Parses size and count texts (plain decimal integers, surrounding spaces allowed). Text that is
 * null or not a number gives the fallback noted on each method instead of throwing.
 */
public final class FileSizeUtil {
    private FileSizeUtil() {
    }

    /** 0 when unparseable. */
    public static long parseLong(String text) {
        return parse(text, 0L);
    }

    /** Same as parseLong, boxed. */
    public static Long parseFileSize(String text) {
        return parseLong(text);
    }

    /** Same as parseLong, boxed. */
    public static Long parseNumber(String text) {
        return parseLong(text);
    }

    /** A content length; -1 (unknown) when unparseable. */
    public static long parseSize(String text) {
        return parse(text, -1L);
    }

    /** 0 when unparseable or outside the int range. */
    public static int parseToInt(String text) {
        long value = parseLong(text);
        return value == (int) value ? (int) value : 0;
    }

    private static long parse(String text, long fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
