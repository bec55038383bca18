/*
 * Final class with no declared fields, methods or constructors of its own.
 */
package com.app.core;

public final class EmptyMarkerVq0 {
}
