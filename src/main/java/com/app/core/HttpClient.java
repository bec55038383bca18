package com.app.core;

/**
 * Formats the thread a log line was written on.
 */
public interface HttpClient extends ValueSupplier<Thread> {
}
