package com.app.core;

/**
 * Formats a throwable logged together with a message.
 */
public interface ThrowableConsumer extends ValueSupplier<Throwable> {
}
