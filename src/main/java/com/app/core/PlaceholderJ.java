/*
 * Final class with an empty body, so it has no members.
 */
package com.app.core;

public final class PlaceholderJ {
}
