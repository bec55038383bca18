/*
 * Final class with no fields, methods or constructors of its own.
 */
package com.app.core;

public final class EmptyMarkerVt1 {
}
