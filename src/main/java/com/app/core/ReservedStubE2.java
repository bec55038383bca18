/*
 * Empty final class with no members; it can only be instantiated with its default constructor.
 */
package com.app.core;

public final class ReservedStubE2 {
}
