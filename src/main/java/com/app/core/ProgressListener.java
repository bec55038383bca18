/*
 * Callback that receives a progress value as a float.
 */
package com.app.core;

public interface ProgressListener {
    void onProgress(float progress);
}
