package com.app.core;

/**
 * Progress holder.
 */
public final class ProgressHolder {
}
