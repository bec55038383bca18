package com.app.core;

/**
 * Stub holder.
 */
public final class StubHolder {
}
