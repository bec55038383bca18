/*
 * Maps each key to a list of values in key insertion order, creating a list on the first put for a
 * key.
 */
package com.app.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultiValueMap<K, V> implements MultiValueMap2<K, V> {

  protected Map<K, List<V>> map = new LinkedHashMap<K, List<V>>();

  @Override
  public Set<K> keySet() {
    return map.keySet();
  }

  @Override
  public List<V> get(K key) {
    return map.get(key);
  }

  @Override
  public void put(K key, V value) {
    // Null keys are ignored silently; duplicate values are kept, and get returns the live list or
    // null for an unknown key.
    if (key == null) {
      return;
    }
    if (!map.containsKey(key)) {
      map.put(key, new ArrayList<V>(2));
    }
    map.get(key).add(value);
  }

  @Override
  public List<V> remove(K key) {
    return map.remove(key);
  }
}
