/*
 * Reports whether the running device matches either of two fixed manufacturer and model pairs and
 * also runs API 26 (Android 8.0) or later.
 */
package com.app.core;

import android.os.Build;

public class DeviceQuirks3 implements Check {

  private static boolean isPixel2() {
    return "Google".equals(Build.MANUFACTURER) && "Pixel 2".equals(Build.MODEL);
  }

  private static boolean isPixel3() {
    return "Google".equals(Build.MANUFACTURER) && "Pixel 3".equals(Build.MODEL);
  }

  static boolean isAffectedDevice() {
    return (isPixel2() || isPixel3()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }
}
