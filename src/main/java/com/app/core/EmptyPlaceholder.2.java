package com.app.core;

/**
 * A final class with no members. It holds no state or behaviour.
 */
public final class EmptyPlaceholder {
}
