package com.app.core;

/**
 * Final with no members; nothing can be called on it or inherited from it.
 */
public final class EmptyStub {
}
