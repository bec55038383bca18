/*
 * Wraps a camera2 output configuration behind an Impl chosen by API level. Level 28 and above, 26
 * and above, and 24 and above each get their own implementation, and earlier levels get a
 * surface-only legacy one. Every public accessor, along with equals and hashCode, delegates to
 * that impl. The static wrap adapts an existing OutputConfiguration object and returns null for
 * null input or below API 24.
 */
package com.app.core;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;
import android.view.Surface;

public final class SurfaceOutputConfig {
    private final Impl impl;

    interface Impl {
        Object getOutputConfiguration();

        String getPhysicalCameraId();

        Surface getSurface();
    }

    public SurfaceOutputConfig(Surface surface) {
        // Picks the newest implementation the device supports; for example, API 27 gets
        // OutputConfigurationBase and API 23 gets LegacySurfaceConfig.
        this.impl = Build.VERSION.SDK_INT >= 28 ? new OutputConfigurationImpl(surface) : Build.VERSION.SDK_INT >= 26 ? new OutputConfigurationBase(surface) : Build.VERSION.SDK_INT >= 24 ? new OutputConfigurationApi24(surface) : new LegacySurfaceConfig(surface);
    }

    public static SurfaceOutputConfig wrap(Object obj) {
        // The results of all three wrap calls are assigned to this variable, so each returned type
        // must be assignable to OutputConfigurationApi24.
        OutputConfigurationApi24 config;
        if (obj == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            config = OutputConfigurationImpl.wrap((OutputConfiguration) obj);
        } else if (Build.VERSION.SDK_INT >= 26) {
            config = OutputConfigurationBase.wrap((OutputConfiguration) obj);
        } else if (Build.VERSION.SDK_INT >= 24) {
            config = OutputConfigurationApi24.wrap((OutputConfiguration) obj);
        } else {
            // Below API 24 there is no OutputConfiguration class to adapt, so null is returned.
            config = null;
        }
        if (config == null) {
            return null;
        }
        return new SurfaceOutputConfig(config);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SurfaceOutputConfig)) {
            return false;
        }
        // Two wrappers are equal exactly when their impls are equal, and hashCode follows the same
        // rule.
        return this.impl.equals(((SurfaceOutputConfig) obj).impl);
    }

    @Override
    public int hashCode() {
        return this.impl.hashCode();
    }

    public String getPhysicalCameraId() {
        return this.impl.getPhysicalCameraId();
    }

    public Surface getSurface() {
        return this.impl.getSurface();
    }

    public Object getOutputConfiguration() {
        return this.impl.getOutputConfiguration();
    }

    /**
     * Used only by wrap, to build a wrapper around an impl that already exists.
     */
    private SurfaceOutputConfig(Impl impl) {
        this.impl = impl;
    }
}
