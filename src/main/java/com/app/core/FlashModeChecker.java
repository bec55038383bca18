package com.app.core;

import android.hardware.camera2.CaptureRequest;

import java.util.List;

/**
 * Checks whether capture requests use a flash auto-exposure mode.
 */
public class FlashModeChecker {

    /**
     * Evaluated once per instance, when the instance is constructed.
     */
    private final boolean hasCamera2Support = ClassLocator.get(CameraFeature.class) != null;

    public boolean hasAutoFlash(final List<CaptureRequest> supported, final boolean isFrontFacing) {
        // Gives false without Camera2 support or for a camera that is not front-facing; an empty
        // list also gives false.
        if (!hasCamera2Support || !isFrontFacing) return false;

        for (final CaptureRequest request : supported) {
            final int flashMode = request.get(CaptureRequest.CONTROL_AE_MODE);
            if (flashMode == CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH
                    || flashMode == CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH) {
                // At least one request uses auto or always-on flash.
                return true;
            }
        }
        return false;
    }

}
