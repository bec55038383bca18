/*
 * Abstract RxJava Observable that keeps a key fixed at construction, readable within the package.
 */
package com.app.core;

import io.reactivex.Observable;

public abstract class KeyedHolder<K, T> extends Observable<T> {
  final K key;

  protected KeyedHolder(K key) {
    this.key = key;
  }
}
