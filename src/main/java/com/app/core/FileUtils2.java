/*
 * Declares a final class in this package that has no members.
 */
package com.app.core;

public final class FileUtils2 {}
