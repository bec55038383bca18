package com.app.core;

/**
 * Receives the progress and the outcome of merging an m3u8 download into one file.
 */
public interface MergeCallback {

    void onProgress(float progress);

    void onError(Exception e);

    void onComplete();
}
