/*
 * Final class with no fields or methods; it carries no behavior.
 */
package com.app.core;

public final class PlaceholderB {
}
