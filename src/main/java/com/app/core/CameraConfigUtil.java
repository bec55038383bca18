/*
 * Static helpers read single options from an OooO0O0 config by passing a fixed key constant to its
 * lookup methods. Most forward a caller-supplied default along with the key, and they keep no
 * state of their own.
 */
package com.app.core;

import android.util.Size;

import androidx.camera.core.impl.OooO0O0;

import java.util.List;

public final class CameraConfigUtil {

    public static Size getTargetResolution(OooO0O0 config, Size defaultValue) {
        return config.oO0o0Ooo(OooO0O0.oO0o0o00, defaultValue);
    }

    public static Size getMaxResolution(OooO0O0 config, Size defaultValue) {
        return config.oO0o0Ooo(OooO0O0.oO0o0o0, defaultValue);
    }

    public static List getSupportedResolutions(OooO0O0 config,
            List defaultValue) {
        return config.oO0o0Ooo(OooO0O0.oO0o0o0O, defaultValue);
    }

    /**
     * Unlike the other getters, this one passes no default. The same key is what hasTargetRotation
     * checks.
     */
    public static int getTargetRotation(OooO0O0 config) {
        return config.oO0o0OOo(OooO0O0.oO0o0Oo);
    }

    public static int getTargetFrameRate(OooO0O0 config, int defaultValue) {
        return config.oO0o0Ooo(OooO0O0.oO0o0OoO, defaultValue);
    }

    public static Size getSurfaceResolution(OooO0O0 config,
            Size defaultValue) {
        return config.oO0o0Ooo(OooO0O0.oO0o0Ooo, defaultValue);
    }

    public static boolean hasTargetRotation(OooO0O0 config) {
        // Whether the config holds a target rotation at all, not the rotation itself.
        return config.oO0o0Oo(OooO0O0.oO0o0Oo);
    }
}
