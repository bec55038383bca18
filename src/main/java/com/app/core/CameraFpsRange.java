package com.app.core;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;

/**
 * Selects the range of FPS to use when taking pictures.
 */
public class CameraFpsRange implements Check {

  private final Range<Integer> fpsRange;

  public CameraFpsRange(androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat cameraCharacteristics) {
    // Null when the camera reports no ranges or none reaching 30 fps.
    fpsRange = selectRange(
        cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES));
  }

  /**
   * Scales bounds reported in thousandths of a frame per second down to frames per second.
   */
  private Range<Integer> normalizeRange(Range<Integer> range) {
    int normalizedUpperBound = range.getUpper();
    int normalizedLowerBound = range.getLower();
    // Each bound is scaled on its own, with truncation: [15000, 30000] becomes [15, 30], 29970
    // becomes 29, and [15, 30] is unchanged.
    if (range.getUpper() >= 1000) {
      normalizedUpperBound = range.getUpper() / 1000;
    }
    if (range.getLower() >= 1000) {
      normalizedLowerBound = range.getLower() / 1000;
    }
    return new Range<>(normalizedLowerBound, normalizedUpperBound);
  }

  /** Returns the 30 fps range with the lowest lower bound, or null if there is none. */
  private Range<Integer> selectRange(Range<Integer>[] ranges) {
    if (ranges == null || ranges.length == 0) {
      return null;
    }
    Range<Integer> selectedRange = null;
    for (Range<Integer> range : ranges) {
      Range<Integer> normalized = normalizeRange(range);
      // Only ranges topping out at 30 fps qualify; of [15,30], [30,30], [7,30] the pick is [7,30],
      // and ties keep the first seen.
      if (normalized.getUpper() != 30) {
        continue;
      }
      if (selectedRange == null
          || normalized.getLower() < selectedRange.getLower()) {
        selectedRange = normalized;
      }
    }
    return selectedRange;
  }

  /** Returns the selected range for this camera. */
  public Range<Integer> getFpsRange() {
    return fpsRange;
  }

  /**
   * Returns whether the hardware level is legacy.
   */
  static boolean isHardwareLevelLegacy(androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat characteristics) {
    Integer result = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);

    // A missing hardware level counts as not legacy.
    return result != null && result == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY;
  }



}
