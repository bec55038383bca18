/*
 * Provides a static method whose body does nothing.
 */
package com.app.core;

public class NoOpHelper {
    static void doNothing() { }
}
