/*
 * Reads the camera's chosen CameraFpsRange from a ProcessorChain once at construction and, when
 * one exists, sets it as each capture request's auto-exposure target range.
 */
package com.app.core;

import android.hardware.camera2.CaptureRequest;
import android.util.Range;

/** Configures the camera to produce the specified FPS. */
public class FpsRangeApplier {

  private final Range<Integer> fpsRange;

  public FpsRangeApplier(ProcessorChain config) {
    CameraFpsRange preferences = config.get(CameraFpsRange.class);

    if (preferences == null) {
      fpsRange = null;
    } else {
      fpsRange = preferences.getFpsRange();
    }
  }

  /** Sets targeted fps range. */
  public void applyTo(CaptureRequest.Builder captureBuilder) {
    // When null, the request is left untouched and keeps the camera's default.
    if (fpsRange != null) {
      captureBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange);
    }
  }
}
