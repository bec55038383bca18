package com.app.core;

/**
 * Final and without members, it holds no state and cannot be subclassed.
 */
public final class EmptyHolder {
}
