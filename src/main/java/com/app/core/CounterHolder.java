/*
 * Keeps a private, initially empty map from string keys to integer counts.
 */
package com.app.core;

import java.util.HashMap;
import java.util.Map;

public class CounterHolder {
  private Map<String, Integer> counts = new HashMap<String, Integer>();
}
