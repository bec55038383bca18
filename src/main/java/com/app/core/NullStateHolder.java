package com.app.core;

/**
 * Null state holder.
 */
public final class NullStateHolder {
}
