/*
 * Immutable pair of an optional tag and a long timestamp, visible within the package.
 */
package com.app.core;

import javax.annotation.Nullable;

/**
 * 功能：带时间戳的标签
 */
public final class TimestampedTag {
    @Nullable
    final String tag;
    final long timestamp;

    TimestampedTag(@Nullable String tag, long timestamp) {
        this.tag = tag;
        this.timestamp = timestamp;
    }
}
