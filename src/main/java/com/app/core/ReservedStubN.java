/*
 * Empty final class with no members; instances carry no data.
 */
package com.app.core;

public final class ReservedStubN {
}
