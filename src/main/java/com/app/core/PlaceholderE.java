/*
 * Empty final class with no fields, methods or state of its own.
 */
package com.app.core;

public final class PlaceholderE {
}
