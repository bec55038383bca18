package com.app.core;

/**
 * Adds applyFlag to BaseCallback; it takes a boolean and returns a boolean.
 */
public interface ToggleListener extends BaseCallback {
    boolean applyFlag(boolean flag);
}
