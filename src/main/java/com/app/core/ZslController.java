/*
 * Sets the zero-shutter-lag capture request flag on a Camera2 config builder, but only on devices
 * that report ImageCapturePixelHDRPlusQuirk.
 */
package com.app.core;

import android.hardware.camera2.CaptureRequest;
import androidx.camera.camera2.impl.Camera2ImplConfig;
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.ImageCapturePixelHDRPlusQuirk;

public class ZslController {

    public void configure(int mode, Camera2ImplConfig.Builder builder) {
        ImageCapturePixelHDRPlusQuirk quirks = DeviceQuirks.get(ImageCapturePixelHDRPlusQuirk.class);
        // DeviceQuirks.get yields null when the device lacks this quirk, and the builder is then
        // left untouched.
        if (quirks == null) {
            return;
        }
        // Mode 0 sets CONTROL_ENABLE_ZSL to true and mode 1 sets it to false. Any other mode adds
        // no option.
        switch (mode) {
            case 0:
                builder.setCaptureRequestOption(CaptureRequest.CONTROL_ENABLE_ZSL, true);
                break;
            case 1:
                builder.setCaptureRequestOption(CaptureRequest.CONTROL_ENABLE_ZSL, false);
                break;
        }
    }
}
