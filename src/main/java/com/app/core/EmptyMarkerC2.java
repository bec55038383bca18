/*
 * Empty final class: declares no members and cannot be subclassed.
 */
package com.app.core;

public final class EmptyMarkerC2 {
}
