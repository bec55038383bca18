/*
 * Wraps the system CameraManager behind a compatibility interface, turning CameraAccessException
 * into CameraAccessExceptionCompat. Each availability callback is wrapped once and kept in a map
 * inside the CallbackHolder, so unregistering finds the same wrapper that was registered. The
 * holder's Handler goes to the system on every registration and camera open. create builds the
 * holder from a Handler.
 */
package com.app.core;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

class CameraManagerCompatImpl implements CameraCompat.Impl {

    final CameraManager cameraManager;

    /**
     * Typed as Object but cast to CallbackHolder in every method that uses it, so any other type
     * fails with ClassCastException on first use.
     */
    final Object callbackHolder;

    CameraManagerCompatImpl(Context context, Object callbackHolder) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        this.callbackHolder = callbackHolder;
    }

    static CameraManagerCompatImpl create(Context context, Handler compatHandler) {
        return new CameraManagerCompatImpl(context, new CallbackHolder(compatHandler));
    }

    @Override
    public void registerAvailabilityCallback(Executor executor,
            CameraManager.AvailabilityCallback callback) {
        // A null executor is rejected before the map is touched, while a null callback is allowed
        // and leaves wrapper null for the system call.
        if (executor == null) {
            throw new IllegalArgumentException("executor was null");
        }
        CameraCompat.AvailabilityWrapper wrapper = null;
        CallbackHolder holder = (CallbackHolder) callbackHolder;
        if (callback != null) {
            // Lookup and insert share the map lock, so the same callback registered twice reuses
            // one wrapper; after register(cb, e1) then register(cb, e2), events still go through
            // e1.
            synchronized (holder.callbacks) {
                wrapper = holder.callbacks.get(callback);
                if (wrapper == null) {
                    wrapper = new CameraCompat.AvailabilityWrapper(executor, callback);
                    holder.callbacks.put(callback, wrapper);
                }
            }
        }
        cameraManager.registerAvailabilityCallback(wrapper, holder.handler);
    }

    @Override
    public CameraCharacteristics getCameraCharacteristics(String cameraId)
            throws CameraAccessExceptionCompat {
        try {
            return cameraManager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }

    @Override
    public void openCamera(String cameraId, final Executor executor,
            final CameraDevice.StateCallback callback) throws CameraAccessExceptionCompat {
        Preconditions3.checkNotNull(executor);
        Preconditions3.checkNotNull(callback);
        // The caller's executor and callback are packed into a dispatcher, and the system receives
        // that dispatcher in their place.
        CameraDeviceCompat.StateCallbackDispatcher wrappedCallback =
                new CameraDeviceCompat.StateCallbackDispatcher(executor, callback);
        final CallbackHolder holder = (CallbackHolder) callbackHolder;
        try {
            cameraManager.openCamera(cameraId, wrappedCallback,  holder.handler);
        } catch (CameraAccessException ex) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(ex);
        }
    }

    @Override
    public String[] getCameraIdList() throws CameraAccessExceptionCompat {
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }

    @Override
    public void unregisterAvailabilityCallback(CameraManager.AvailabilityCallback callback) {
        CameraCompat.AvailabilityWrapper wrapper = null;
        if (callback != null) {
            CallbackHolder holder = (CallbackHolder) callbackHolder;
            synchronized (holder.callbacks) {
                // An unregistered or null callback leaves wrapper null, and that null is still
                // passed to the system.
                wrapper = holder.callbacks.remove(callback);
            }
        }
        if (wrapper != null) {
            wrapper.disable();
        }
        cameraManager.unregisterAvailabilityCallback(wrapper);
    }

    static final class CallbackHolder {

        final Handler handler;

        /**
         * Keyed by the caller's callback so each one maps to a single wrapper; access is guarded
         * by synchronizing on the map itself.
         */
        final Map<CameraManager.AvailabilityCallback, CameraCompat.AvailabilityWrapper> callbacks = new HashMap<>();

        CallbackHolder(Handler handler) {
            this.handler = handler;
        }
    }
}
