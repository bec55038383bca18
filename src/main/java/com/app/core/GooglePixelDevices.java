package com.app.core;

import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Checks whether the device is one of the listed Google Pixel models.
 */
public class GooglePixelDevices implements Check {

    private static final List<String> PIXEL_DEVICE_CODENAMES = new ArrayList<>(
            Arrays.asList("sunfish","bramble","redfin"));

    static boolean isGooglePixel() {
        return  "Google".equals(Build.MANUFACTURER)
                && PIXEL_DEVICE_CODENAMES.contains(Build.DEVICE.toLowerCase(Locale.getDefault()));
    }
}
