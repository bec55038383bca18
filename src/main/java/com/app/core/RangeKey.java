/*
 * Value key made of a string plus start and end ints. equals compares all three, treating two null
 * keys as equal through TextUtils.equals, and hashCode hashes the same three fields, so equal keys
 * hash alike.
 */
package com.app.core;

import android.text.TextUtils;

class RangeKey implements RemoteUserKey {
    private String key;
    private int start;
    private int end;

    RangeKey(String key, int start, int end) {
        this.key = key;
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RangeKey)) return false;
        RangeKey rangeKey = (RangeKey) o;
        return TextUtils.equals(this.key, rangeKey.key) && (this.start == rangeKey.start) && (this.end == rangeKey.end);
    }

    @Override
    public int hashCode() {
        int hash = androidx.core.util.ObjectsCompat.hash(this.key, this.start, this.end);
        return hash;
    }
}
