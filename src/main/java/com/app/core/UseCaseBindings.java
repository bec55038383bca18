/*
 * A single static helper that passes a builder to cameraUseCaseEventCallback.attachUseCase with
 * EVENT_CALLBACK_OPTION and returns its result.
 */
package com.app.core;

import androidx.camera.core.UseCase;

public final class UseCaseBindings {

    public static UseCase.oO0o0Oo bindUseCase(
            CameraUseCaseEventCallback cameraUseCaseEventCallback,
            UseCase.oO0o0Oo useCaseConfigBuilder) {
        return cameraUseCaseEventCallback.attachUseCase(CameraUseCaseEventCallback.EVENT_CALLBACK_OPTION, useCaseConfigBuilder);
    }
}
