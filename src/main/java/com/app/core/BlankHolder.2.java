package com.app.core;

/**
 * Final with no members; it holds no state and cannot be subclassed.
 */
public final class BlankHolder {
}
