/*
 * Implements Listener while declaring no fields or methods of its own.
 */
package com.app.core;

public final class DefaultListener implements Listener {
}
