/*
 * Lets camera setup turn a format and size into a SurfaceConfig and pick a size for each new use
 * case, given the surfaces already in use on a camera.
 */
package com.app.core;

import android.content.Context;
import android.util.Size;

import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.UseCaseConfig;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface CameraConfigProvider2 {
    /**
     * Builds a provider from a Context, a camera manager and the set of available camera ids, and
     * may throw InitializationException.
     */
    interface CameraProviderFactory {
        CameraConfigProvider2 create(Context context, Object cameraManager, Set<String> availableCameraIds) throws InitializationException;
    }

    SurfaceConfig createSurfaceConfig(String cameraId, int imageFormat, Size size);

    Map<UseCaseConfig<?>, Size> mapSurfaceSizes(String cameraId, List<SurfaceConfig> existingSurfaces, List<UseCaseConfig<?>> newConfigs);
}
