/*
 * Static helpers returning a Guava SortedMultiset's element set, typed either as a Set or a
 * SortedSet.
 */
package com.app.core;

import com.google.common.collect.SortedMultiset;

import java.util.Set;
import java.util.SortedSet;

public final class MultisetViews<E> {
    public static Set asSet(SortedMultiset multiset) {
        return multiset.elementSet();
    }

    public static SortedSet asSortedSet(SortedMultiset multiset) {
        return multiset.elementSet();
    }
}
