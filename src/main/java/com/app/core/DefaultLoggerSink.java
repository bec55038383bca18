/*
 * Declares a class implementing ValueSupplier, with no members of its own.
 */
package com.app.core;

public class DefaultLoggerSink implements ValueSupplier {
}
