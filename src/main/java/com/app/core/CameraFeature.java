/*
 * Checks whether the device is a Samsung whose model starts with SM-A716, comparing upper-cased
 * build strings under Locale.US.
 */
package com.app.core;

import android.os.Build;

import java.util.Locale;

public class CameraFeature implements Check {
  static boolean isSamsungA716() {
    return "SAMSUNG".equals(Build.MANUFACTURER.toUpperCase(Locale.US))
      && Build.MODEL.toUpperCase(Locale.US).startsWith("SM-A716");
  }
}
