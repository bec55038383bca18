/*
 * Empty final class declaring no fields, methods or constructors.
 */
package com.app.core;

public final class PlaceholderM {
}
