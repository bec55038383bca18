/*
 * A final class that declares no members.
 */
package com.app.core;

public final class PlaceholderUtils {
}
