package com.app.core;

import java.text.DecimalFormat;

/**
 * Formatting helpers of the m3u8 download cache.
 */
public final class CacheFileUtils {
    private CacheFileUtils() {
    }

    /**
     * A percentage such as "42.50%".
     */
    public static String formatPercent(float percent) {
        return new DecimalFormat("0.00").format(percent) + "%";
    }
}
