/*
 * Empty final class with no members, state or behavior of its own.
 */
package com.app.core;

public final class PlaceholderG {
}
