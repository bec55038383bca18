/*
 * Declares an empty final class that has no declared members.
 */
package com.app.core;

public final class EmptyHolder72 {
}
