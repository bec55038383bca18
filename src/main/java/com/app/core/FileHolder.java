package com.app.core;

/**
 * File holder.
 */
public final class FileHolder {
}
