/*
 * Delegates camera lookups and opening to the inherited cameraManager, rethrowing any platform
 * CameraAccessException as CameraAccessExceptionCompat so callers handle one exception type.
 */
package com.app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.concurrent.Executor;

class CameraManagerCompat extends com.app.core.CameraManagerBase {

    CameraManagerCompat(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CameraCharacteristics
    getCameraCharacteristics(@NonNull String cameraId) throws CameraAccessExceptionCompat {
        try {
            return cameraManager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }

    /**
     * The permission lint is silenced here, so the caller must already hold the CAMERA permission;
     * without it the platform openCamera throws SecurityException, which passes through uncaught.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void openCamera(@NonNull String cameraId,
            @NonNull Executor executor,
            @NonNull CameraDevice.StateCallback callback) throws CameraAccessExceptionCompat {
        try {
            // State changes for the opened device are delivered to callback on executor.
            cameraManager.openCamera(cameraId, executor, callback);
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }
}
