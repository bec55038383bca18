package com.app.core;

/**
 * Final with no members; only the type and its default constructor exist.
 */
public final class EmptyHolder {
}
