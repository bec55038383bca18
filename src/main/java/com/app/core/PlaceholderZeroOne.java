/*
 * Final class with no members; nothing in it can be called.
 */
package com.app.core;

public final class PlaceholderZeroOne {
}
