package com.app.core;

/**
 * Dialog holder.
 */
public final class DialogHolder {
}
