package com.app.core;

/**
 * Simple holder.
 */
public final class SimpleHolder {
}
