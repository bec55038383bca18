/*
 * Wraps a platform CameraCaptureSession together with the Handler its callbacks run on. It turns
 * executor-style burst and repeating capture calls into the platform's handler-based API. Each
 * call wraps the listener in CaptureSessionCompat.ExecutorCallback tied to the given executor,
 * then hands the wrapper and the stored handler to the session. The handler is kept in a private
 * HandlerHolder stored as Object, so the static create method is the route that makes the later
 * casts work.
 */
package com.app.core;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * A camera capture session used to submit {@link CaptureRequest} to a camera device
 * and receive image/metadata from the device.
 */
class CaptureSessionImpl implements CaptureSessionCompat.SessionImpl {
    final CameraCaptureSession session;
    /**
     * Declared as Object but cast to HandlerHolder on every capture call. Any other object put
     * here by the constructor fails with ClassCastException at capture time.
     */
    final Object handlerHolder;

    CaptureSessionImpl(CameraCaptureSession session, Object handlerHolder) {
        this.session = Preconditions3.checkNotNull(session);
        this.handlerHolder = handlerHolder;
    }

    @Override
    public CameraCaptureSession getSession() {
        return session;
    }

    /**
     * Wraps the session together with the handler on which its callbacks are delivered.
     */
    static CaptureSessionCompat.SessionImpl create(CameraCaptureSession session,
                                                   Handler handler) {
        // A null handler is stored as it is and passed on to the session.
        return new CaptureSessionImpl(session, new HandlerHolder(handler));
    }

    private static class HandlerHolder {
        final Handler handler;

        HandlerHolder(Handler handler) {
            this.handler = handler;
        }
    }

    @Override
    public int captureBurst(
            List<CaptureRequest> requests,
            Executor executor,
            CameraCaptureSession.CaptureCallback listener)
            throws CameraAccessException {
        // The listener's callbacks are forwarded through the executor while the session delivers
        // them on the stored handler.
        CaptureSessionCompat.ExecutorCallback wrappedListener =
                new CaptureSessionCompat.ExecutorCallback(executor, listener);
        // Returns the sequence id the platform gives the burst, and passes on any
        // CameraAccessException.
        return session.captureBurst(
                requests,
                wrappedListener,
                ((HandlerHolder) handlerHolder).handler);
    }

    @Override
    public int setRepeatingRequest(
            CaptureRequest request,
            Executor executor,
            CameraCaptureSession.CaptureCallback listener)
            throws CameraAccessException {
        CaptureSessionCompat.ExecutorCallback wrappedListener =
                new CaptureSessionCompat.ExecutorCallback(executor, listener);
        // Replaces any earlier repeating request on the session and returns its sequence id.
        return session.setRepeatingRequest(
                request,
                wrappedListener,
                ((HandlerHolder) handlerHolder).handler);
    }
}
