package com.app.core;

/** Holds a reference to a camera2 internal object. */
public final class CameraHolder {

  /**
   * Set once in the constructor and never reassigned; it is not null-checked.
   */
  private final androidx.camera.camera2.internal.OooOo cameraRef;

  public CameraHolder(androidx.camera.camera2.internal.OooOo cameraRef) {
    this.cameraRef = cameraRef;
  }

}
