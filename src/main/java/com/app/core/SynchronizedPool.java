/*
 * Extends SimplePool so that acquire and release both run under one private lock. This lets
 * several threads share a pool capped at maxPoolSize.
 */
package com.app.core;

public class SynchronizedPool<T> extends androidx.core.util.Pools.SimplePool<T> {
  private final Object lock = new Object();

  public SynchronizedPool(int maxPoolSize) {
    super(maxPoolSize);
  }

  @Override
  public T acquire() {
    synchronized (lock) {
      return super.acquire();
    }
  }

  @Override
  public boolean release(T element) {
    synchronized (lock) {
      return super.release(element);
    }
  }

}
