/*
 * Final class with no members; it declares and does nothing.
 */
package com.app.core;

public final class NoOpMarkerTwo {
}
