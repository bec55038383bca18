/*
 * Contract for a source of cameras. It exposes an untyped manager object and the set of camera IDs
 * it offers. It also returns the internal camera for one ID, which may throw when that camera is
 * unavailable.
 */
package com.app.core;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CameraThreadConfig;

import java.util.Set;

public interface CameraFactory {

    Object getCameraManager();

    Set<String> getAvailableCameraIds();

    CameraInternal getCameraInternal(String cameraId) throws CameraUnavailableException;

    /**
     * Builds the factory from a context, a thread config and a selector; creation may fail with
     * InitializationException.
     */
    interface Provider {

        CameraFactory create(Context context,
                             CameraThreadConfig availableCamerasLimiter,
                             CameraSelector cameraSelector) throws InitializationException;
    }
}
