/*
 * Interface exposing two strings, read through getFirst and getSecond.
 */
package com.app.core;

public interface TextPair {
    String getFirst();
    String getSecond();
}
