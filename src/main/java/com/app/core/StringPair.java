/*
 * Immutable pair of two strings, key and value, fixed at construction.
 */
package com.app.core;

public class StringPair {
    public final String key;
    public final String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
