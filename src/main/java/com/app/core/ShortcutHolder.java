package com.app.core;

/**
 * Shortcut holder.
 */
public final class ShortcutHolder {
}
