/*
 * Empty final class that has neither fields nor methods.
 */
package com.app.core;

public final class ReservedStubJ2 {
}
