package com.app.core;

public abstract class KeyedHolder<K, T> extends ImageObservable<T> {
  /**
   * Set once in the constructor. Being final, subclasses cannot reassign it.
   */
  final K key;

  protected KeyedHolder(K key) {
    this.key = key;
  }
}
