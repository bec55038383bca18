/*
 * Base class with four getters for CameraX CaptureConfig objects, each returning null here;
 * subclasses override the configurations they actually supply.
 */
package com.app.core;

import androidx.annotation.Nullable;

public abstract class CameraConfigProvider3 {

    @Nullable
    public androidx.camera.core.impl.CaptureConfig getPreviewConfig() {
        return null;
    }

    public androidx.camera.core.impl.CaptureConfig getCaptureConfig() {
        return null;
    }

    public androidx.camera.core.impl.CaptureConfig getAnalysisConfig() {
        return null;
    }

    public androidx.camera.core.impl.CaptureConfig getExtraConfig() {
        return null;
    }



}
