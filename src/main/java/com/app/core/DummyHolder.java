package com.app.core;

/**
 * Dummy holder.
 */
public final class DummyHolder {
}
