package com.app.core;

/**
 * Told by ImageLoader whether an image reached its view.
 */
public interface ImageLoadCallback {
    void onSuccess();

    void onError();
}
