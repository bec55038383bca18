/*
 * A callback interface with a start notification and a LoadResult notification, each keyed by a
 * name.
 */
package com.app.core;

public interface ResultListener {

    void onResult(final String name, final LoadResult result);
    void onStarted(final String name);
}
