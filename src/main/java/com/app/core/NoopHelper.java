/*
 * Offers one static method whose body does nothing when called.
 */
package com.app.core;

public class NoopHelper {
    public static void noop() {
    }
}
