package com.app.core;

/**
 * Reads a string value from a config source using its default scope.
 */
public final class ConfigValueReader<T> {

    /**
     * Always reads in DEFAULT_SCOPE, so callers needing another scope must call readString
     * directly.
     */
    public static String readConfigString(ConfigSource configSource, String key) {
        return configSource.readString(ConfigSource.DEFAULT_SCOPE, key);
    }
}
