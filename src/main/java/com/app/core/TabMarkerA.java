/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.app.core;

public final class TabMarkerA {
}
