/*
 * Exposes a camera's state source and its CameraX control handle.
 */
package com.app.core;

import androidx.camera.core.CameraControl;

/** 相机信息提供者接口 */
public interface CameraInfoProvider {
   BrowserStateSource getCameraInfo();

   CameraControl getCameraControl();
}
