/*
 * Holds a single static method, doNothing, whose body is empty.
 */
package com.app.core;

public class NoOp {
    public static void doNothing() {
    }
}
