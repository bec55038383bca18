package com.app.core;

/**
 * Formats a JSON string for logging.
 */
public interface TaskRunner extends ValueSupplier<String> {
}
