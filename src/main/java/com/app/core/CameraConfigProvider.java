package com.app.core;

/**
 * The type parameter T is not used by getConfig, which returns a MutableConfig.
 */
public interface CameraConfigProvider<T> {
    androidx.camera.core.impl.MutableConfig getConfig();
}
