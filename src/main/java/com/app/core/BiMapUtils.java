/*
 * Static helper that returns a BiMap's values collection through a raw-typed signature.
 */
package com.app.core;

import com.google.common.collect.BiMap;

import java.util.Collection;

/**
 * 功能：BiMap 工具方法
 */
public final class BiMapUtils<K extends Object, V extends Object> {

  public static Collection values(BiMap map) {
    return map.values();
  }

}
