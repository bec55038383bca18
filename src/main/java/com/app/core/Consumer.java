/*
 * Single-method callback that receives one value of type T.
 */
package com.app.core;

public interface Consumer<T> {

    void accept(T value);
}
