/*
 * Returns its argument unchanged, throwing a NullPointerException with no message when it is null.
 */
package com.app.core;

public final class Preconditions2 {
    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
