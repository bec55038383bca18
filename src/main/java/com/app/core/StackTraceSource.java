package com.app.core;

/**
 * Marker interface narrowing ValueSupplier to supplying stack trace element arrays.
 */
public interface StackTraceSource extends ValueSupplier<StackTraceElement[]> {
}
