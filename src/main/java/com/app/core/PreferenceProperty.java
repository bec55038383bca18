package com.app.core;

import android.content.SharedPreferences;

/**
 * Preference based property. Provides get/set/clear to a preference storage
 *
 * @param <T> object type provided by this property
 */
public class PreferenceProperty<T> {

    private final PreferencesWrapper storage;
    private final StringSerializer<T> serializer;
    private final String key;

    public PreferenceProperty(PreferencesWrapper storage, StringSerializer<T> serializer, String key) {
        this.storage = storage;
        this.serializer = serializer;
        this.key = key;
    }


    /**
     * Clear the property from the storage
     */
    public void clear() {
        // Uses commit, so the removal is written before this returns.
        storage.edit().remove(key).commit();
    }


    public T get() {
        SharedPreferences prefs = storage.get();
        // A missing key yields null, so the serializer must accept null and choose the empty
        // value.
        String serialized = prefs.getString(key, null);
        return serializer.deserialize(serialized);
    }

    public void set(T value) {
        storage.commit(storage.edit().putString(key, serializer.serialize(value)));
    }
}
