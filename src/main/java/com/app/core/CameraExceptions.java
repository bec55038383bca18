package com.app.core;

import android.hardware.camera2.CameraAccessException;

public final class CameraExceptions {
  /** Returns the cause of the given exception, if any. */
  public static Throwable unwrapCause(CameraAccessException e) {
    // Returns null when the exception was built without a cause.
    return e.getCause();
  }
}
