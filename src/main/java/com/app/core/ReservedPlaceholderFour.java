/*
 * Final class that declares no members; it only defines a type.
 */
package com.app.core;

public final class ReservedPlaceholderFour {
}
