/*
 * Empty final class with only the implicit default constructor; it cannot be subclassed.
 */
package com.app.core;

public final class EmptyHolderF {
}
