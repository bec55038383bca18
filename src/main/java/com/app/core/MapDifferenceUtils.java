/*
 * Static pass-throughs returning each view of a Guava SortedMapDifference as a raw Map;
 * entriesDiffering maps each key to the pair of differing left and right values.
 */
package com.app.core;

import com.google.common.collect.SortedMapDifference;

import java.util.Map;

public final class MapDifferenceUtils<K, V> {
    public static Map entriesDiffering(SortedMapDifference difference) {
        return difference.entriesDiffering();
    }

    public static Map entriesInCommon(SortedMapDifference difference) {
        return difference.entriesInCommon();
    }

    public static Map entriesOnlyOnLeft(SortedMapDifference difference) {
        return difference.entriesOnlyOnLeft();
    }

    public static Map entriesOnlyOnRight(SortedMapDifference difference) {
        return difference.entriesOnlyOnRight();
    }
}
