package com.app.core;

/**
 * The type Browser constants.
 */
public final class BrowserConstants {
}
