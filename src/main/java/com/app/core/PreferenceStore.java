package com.app.core;

/**
 * String writes into the same default preferences as BooleanPrefs, under the names some callers
 * use; the storing itself is BooleanPrefs'.
 */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    public static void put(String key, String value) {
        BooleanPrefs.putString(key, value);
    }

    public static void putString(String key, String value) {
        BooleanPrefs.putString(key, value);
    }
}
