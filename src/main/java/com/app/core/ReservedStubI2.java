/*
 * Empty final class with no declared members of any kind.
 */
package com.app.core;

public final class ReservedStubI2 {
}
