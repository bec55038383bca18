/*
 * Creates capture sessions on a camera device: the constructor wraps the platform device through
 * Preconditions3, and startSession unwraps the native SessionConfiguration, validates it, then
 * asks the device to create the session.
 */
package com.app.core;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.SessionConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

class CameraSessionCompat extends com.app.core.CameraDeviceCompat {
    CameraSessionCompat(@NonNull CameraDevice cameraDevice) {
        super(com.app.core.Preconditions3.toCompatDevice(cameraDevice), null);
    }

    @RequiresPermission(android.Manifest.permission.CAMERA)
    @Override
    public void startSession(@NonNull com.app.core.CameraSessionConfig config)
            throws CameraAccessException {
        // Throws ClassCastException if the config's native object is not a SessionConfiguration.
        SessionConfiguration sessionConfiguration = (SessionConfiguration) config.getNativeConfig();

        com.app.core.Preconditions3.validateConfiguration(sessionConfiguration);

        cameraDevice.createCaptureSession(sessionConfiguration);
    }
}
