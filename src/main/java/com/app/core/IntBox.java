/*
 * Holds one public, mutable int that callers can change in place.
 */
package com.app.core;

public class IntBox {

    public int i;

    public IntBox(int i) {
        this.i = i;
    }
}
