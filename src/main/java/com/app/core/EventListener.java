package com.app.core;

/**
 * Joins the thread line, stack line and message of a log into one text; null parts are left out.
 */
public interface EventListener extends ValueSupplier<String[]> {
}
