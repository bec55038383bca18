package com.app.core;

import android.hardware.camera2.CaptureRequest;

public class ZslController {

    public void configure(int mode, CaptureConfig.Builder builder) {
        DeviceQuirks3 quirks = ClassLocator.find(DeviceQuirks3.class);
        // Without DeviceQuirks3 the builder is left unchanged.
        if (quirks == null) {
            return;
        }
        // Only modes 0 and 1 set CONTROL_ENABLE_ZSL; any other value leaves it unset.
        switch (mode) {
            case 0:
                builder.set(CaptureRequest.CONTROL_ENABLE_ZSL, true);
                break;
            case 1:
                builder.set(CaptureRequest.CONTROL_ENABLE_ZSL, false);
                break;
        }
    }
}
