package com.app.core;

/**
 * Generic pool contract with acquire() and a boolean-returning release().
 */
public interface ObjectPool<T> {

	T acquire();

	boolean release(T t);

}
