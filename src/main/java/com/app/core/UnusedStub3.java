/*
 * Declares an empty final class in this package with no members.
 */
package com.app.core;

public final class UnusedStub3 {
}
