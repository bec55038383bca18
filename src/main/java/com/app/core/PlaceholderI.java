/*
 * Empty final class that declares nothing and holds no state.
 */
package com.app.core;

public final class PlaceholderI {
}
