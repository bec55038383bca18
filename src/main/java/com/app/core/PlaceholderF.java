/*
 * Final class that declares no members and holds no state.
 */
package com.app.core;

public final class PlaceholderF {
}
