/*
 * Declares a callback that folds one element into an integer seed and returns the result.
 */
package com.app.core;

/**
 * 组合
 */
public interface Combiner<T> {
    int combine(int seed, T element);
}
