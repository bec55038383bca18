package com.app.core;

/**
 * Placeholder bean.
 */
public final class PlaceholderBean {
}
