/*
 * Immutable pair of a string key and a version, used as a hash key; two keys are equal only when
 * both parts match.
 */
package com.app.core;

public class CacheKey {
    public final String key;
    public final int version;

    public CacheKey(String key, int version) {
        this.key = key;
        this.version = version;
    }

    /**
     * For key "a" (hash 97) and version 2 this gives 97*31+2 = 3009; a null key throws here.
     */
    public int hashCode() {
        return key.hashCode() * 31 + version;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof CacheKey)) {
            return false;
        }

        CacheKey other = (CacheKey) o;

        return version == other.version && key.equals(other.key);
    }
}
