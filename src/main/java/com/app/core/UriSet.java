/*
 * Collects Uri and recursive-flag pairs in a HashSet of UriEntry values. An equal pair added twice
 * is kept once. The same Uri with the other flag counts as a second entry. Two UriSets are equal
 * when their entry sets are equal.
 */
package com.app.core;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * A set of URIs, each stored together with a recursive flag.
 */
public final class UriSet {
    private final Set<UriEntry> mUris;

    public UriSet() {
        mUris = new HashSet<>();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The getClass check means subclasses never compare equal to a UriSet.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        return mUris.equals(((UriSet) o).mUris);
    }

    @Override
    public int hashCode() {
        return mUris.hashCode();
    }

    /**
     * Example: adding (u, true) twice gives a count of 1. Adding (u, false) afterwards gives a
     * count of 2.
     */
    public void add(Uri uri, boolean isRecursive) {
        UriEntry entry = new UriEntry(uri, isRecursive);
        mUris.add(entry);
    }

    public Set<UriEntry> getUris() {
        // This returns the internal set, so changes made through it change this UriSet.
        return mUris;
    }

    public int getCount() {
        return mUris.size();
    }

    /**
     * An entry in {@link UriSet}: a URI and its recursive flag.
     */
    public static final class UriEntry {
        private final Uri mUri;
        private final boolean mIsRecursive;

        /**
         * uri must be non-null, because equals and hashCode dereference it.
         */
        UriEntry(Uri uri, boolean isRecursive) {
            mUri = uri;
            mIsRecursive = isRecursive;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            UriEntry entry = (UriEntry) o;
            return mIsRecursive == entry.mIsRecursive && mUri.equals(entry.mUri);
        }

        @Override
        public int hashCode() {
            // Entries for the same Uri differ in hash by 1: the result is 31·h for false and 31·h
            // + 1 for true.
            int result = 31 * mUri.hashCode();
            return result + (mIsRecursive ? 1 : 0);
        }

        public Uri getUri() {
            return mUri;
        }

        public boolean isRecursive() {
            return mIsRecursive;
        }
    }
}
