package com.app.core;

/**
 * Final and empty: no fields, no methods, cannot be subclassed.
 */
public final class EmptyPlaceholder {
}
