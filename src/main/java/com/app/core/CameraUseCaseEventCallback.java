/*
 * Declares a CameraX Config.Option keyed "camerax.core.useCaseEventCallback" for a UseCase.oO0o0Oo
 * value, plus a method taking and returning one.
 */
package com.app.core;

import androidx.camera.core.UseCase;
import androidx.camera.core.impl.Config;

public interface CameraUseCaseEventCallback extends androidx.camera.core.impl.OooOO0O {
    Config.Option<UseCase.oO0o0Oo> USE_CASE_EVENT_CALLBACK = Config.Option.create("camerax.core.useCaseEventCallback", UseCase.oO0o0Oo.class);

    UseCase.oO0o0Oo onUseCaseEvent(UseCase.oO0o0Oo callback);
}
