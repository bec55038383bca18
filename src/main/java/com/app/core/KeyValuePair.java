/*
 * An immutable pair of strings; the constructor accepts null for either.
 */
package com.app.core;

public class KeyValuePair {
    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
