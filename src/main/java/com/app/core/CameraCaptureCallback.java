/*
 * Capture callback base with empty cancelled, completed and failed hooks; subclasses override only
 * the events they need.
 */
package com.app.core;

import androidx.camera.core.impl.CameraCaptureFailure;

public abstract class CameraCaptureCallback {
    public void onCaptureCancelled() {
    }

    public void onCaptureCompleted(androidx.camera.core.impl.CameraCaptureResult result) {
    }

    public void onCaptureFailed(CameraCaptureFailure cameraCaptureFailure) {
    }
}
