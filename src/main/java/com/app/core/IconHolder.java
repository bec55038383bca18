package com.app.core;

/**
 * Icon holder.
 */
public final class IconHolder {
}
