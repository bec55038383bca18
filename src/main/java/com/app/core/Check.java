package com.app.core;

/**
 * The interface Check.
 */
public interface Check {
}
