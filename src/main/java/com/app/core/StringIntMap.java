/*
 * Read-only wrapper over a String-to-Integer map; copy snapshots another instance's entries into a
 * new ArrayMap, and empty always returns one shared instance.
 */
package com.app.core;

import android.util.ArrayMap;

import java.util.Map;
import java.util.Set;

/**
 * A map from String keys to Integer values, exposed read-only.
 */
public class StringIntMap {
  private static final StringIntMap EMPTY =
      new StringIntMap(new ArrayMap<String, Integer>());

  public static StringIntMap empty() {
    return EMPTY;
  }

  public static StringIntMap copy(StringIntMap other) {
    Map<String, Integer> map = new ArrayMap<>();
    for (String key : other.keys()) {
      map.put(key, other.getValue(key));
    }
    return new StringIntMap(map);
  }

  protected final Map<String, Integer> map;

  protected StringIntMap(Map<String, Integer> map) {
    this.map = map;
  }

  public Integer getValue(String key) {
    return map.get(key);
  }

  /**
   * Returns the backing map's own key set; getValue returns null for a key that is not present.
   */
  public Set<String> keys() {
    return map.keySet();
  }
}
