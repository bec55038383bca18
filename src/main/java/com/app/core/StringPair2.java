/*
 * Immutable pair of two strings held in public final fields; either value may be null.
 */
package com.app.core;

public class StringPair2 {
    public final String first;
    public final String second;

    public StringPair2(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
