/*
 * Checks one capture option through the CaptureOptionSupport component from ComponentLocator, and
 * treats a missing component as support; the JPEG check also requires the image format.
 */
package com.app.core;

/**
 * Camera option support and image format checks.
 */
public class CameraFeatureChecker {

    public boolean isAvailable() {
        CaptureOptionSupport optionSupport = ComponentLocator.getComponent(CaptureOptionSupport.class);
        if (optionSupport != null) {
            return optionSupport.isSupported(androidx.camera.core.impl.oO0o.oO0o0o0O);
        }
        // With no registered component nothing can refuse the option, so it counts as available.
        return true;
    }

    // 256 is ImageFormat.JPEG
    public boolean isJpegAllowed(androidx.camera.core.o00Oo0 image) {
        CaptureOptionSupport optionSupport = ComponentLocator.getComponent(CaptureOptionSupport.class);
        // Both conditions must hold, so a supported option alone does not admit a non-JPEG image.
        return (optionSupport == null || optionSupport.isSupported(androidx.camera.core.impl.oO0o.oO0o0o0O))
                && image.getFormat() == 256;
    }
}
