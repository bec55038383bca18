package com.app.core;

/**
 * Final with no members; only its type is usable.
 */
public final class StubHolder {
}
