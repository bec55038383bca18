/*
 * Declares int membership, size, clearing and bulk-add operations for a collection.
 */
package com.app.core;

import java.util.List;

public interface IntCollection {
    int size();

    boolean contains(int i);

    void clear();

    void addAll(List<Integer> list);
}
