/*
 * Two-way conversion between a value of type T and a String.
 */
package com.app.core;

public interface StringSerializer<T> {
    String serialize(T obj);

    T deserialize(String result);
}
