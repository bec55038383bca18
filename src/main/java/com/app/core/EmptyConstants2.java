/*
 * Final class with no members or constructors declared, so it carries nothing.
 */
package com.app.core;

public final class EmptyConstants2 {
}
