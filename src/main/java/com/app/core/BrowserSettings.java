package com.app.core;

/**
 * The type Browser settings.
 */
public final class BrowserSettings {
}
