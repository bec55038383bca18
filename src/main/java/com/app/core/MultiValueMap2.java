/*
 * Declares a map from each key to a list of values.
 */
package com.app.core;

import java.util.List;
import java.util.Set;

public interface MultiValueMap2<K, V> {
    Set<K> keySet();
    List<V> get(K key);
    void put(K key, V value);
    List<V> remove(K key);
}
