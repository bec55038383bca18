package com.app.core;

import androidx.annotation.Nullable;

/**
 * Every getter returns null unless overridden, so subclasses supply only the configurations they
 * need.
 */
public abstract class CameraConfigProvider3 {

    @Nullable
    public androidx.camera.core.impl.oO0o getPreviewConfig() {
        return null;
    }

    public androidx.camera.core.impl.oO0o getCaptureConfig() {
        return null;
    }

    public androidx.camera.core.impl.oO0o getAnalysisConfig() {
        return null;
    }

    public androidx.camera.core.impl.oO0o getExtraConfig() {
        return null;
    }



}
