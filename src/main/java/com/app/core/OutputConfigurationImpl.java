/*
 * Wraps a camera2 OutputConfiguration, either built from a Surface or passed in, for the base
 * class. It reports no physical camera id. getConfiguration checks that the wrapped object is an
 * OutputConfiguration before returning it.
 */
package com.app.core;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

class OutputConfigurationImpl extends OutputConfigurationBase {

    OutputConfigurationImpl(Surface surface) {
        super(new OutputConfiguration(surface));
    }

    OutputConfigurationImpl(Object wrapped) {
        super(wrapped);
    }

    static OutputConfigurationImpl wrap(OutputConfiguration outputConfiguration) {
        return new OutputConfigurationImpl(outputConfiguration);
    }

    @Override
    public String getPhysicalCameraId() {
        return null;
    }

    @Override
    public Object getConfiguration() {
        Preconditions3.checkArgument(
                wrapped instanceof OutputConfiguration);
        return wrapped;
    }
}
