/*
 * Declares a public interface with no members of its own that extends Header.
 */
package com.app.core;

public interface PreviewListener extends Header {}
