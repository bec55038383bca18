/*
 * Checks one device rule and one camera rule: a static test for a brand string with two listed
 * model names, and an instance test that accepts only CameraX preview configs.
 */
package com.app.core;

import android.os.Build;

import androidx.camera.core.impl.Config;

import java.util.Arrays;
import java.util.List;

public class DeviceQuirks2 implements Check {
    private static final List<String> EXCLUDED = Arrays.asList("SM-J710MN", "SM-T580");

    static boolean isBlockedDevice() {
        // Brand and model are upper-cased before they are compared, and the listed models are
        // already upper case, so letter case in the Build values does not matter.
        if ("SAMSUNG".equals(Build.BRAND.toUpperCase()) && EXCLUDED.contains(Build.MODEL.toUpperCase())) {

            return true;
        }

        return false;
    }

    public boolean isSupportedConfig(Config config) {
        return config instanceof androidx.camera.core.impl.PreviewConfig;
    }
}
