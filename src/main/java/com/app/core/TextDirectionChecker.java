/*
 * Declares isRtl, a boolean test over count characters of text from start.
 */
package com.app.core;

public interface TextDirectionChecker {
    boolean isRtl(CharSequence text, int start, int count);
}
