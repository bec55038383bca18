package com.app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.UseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * The group keeps the builder's own list, not a copy. Adding to the builder after build() also
 * changes groups already built.
 */
public final class UseCaseGroup {

    @NonNull
    private final List<UseCase> useCases;

    private final CameraConfigHolder cameraConfig;

    UseCaseGroup(@Nullable CameraConfigHolder cameraConfig,  List<UseCase> useCases) {
        this.cameraConfig = cameraConfig;
        this.useCases = useCases;
    }

    @NonNull
    public List<UseCase> getUseCases() {
        return useCases;
    }

    @Nullable
    public CameraConfigHolder getCameraConfig() {
        return cameraConfig;
    }

    public static final class Builder {

        private final List<UseCase> useCases = new ArrayList<>();

        private CameraConfigHolder cameraConfig;

        @NonNull
        public Builder addUseCase(@NonNull UseCase useCase) {
            useCases.add(useCase);
            return this;
        }

        @NonNull
        public UseCaseGroup build() {
            // At least one use case is required; cameraConfig may stay null.
            Preconditions3.checkArgument(!useCases.isEmpty(), "UseCase must not be empty.");
            return new UseCaseGroup(cameraConfig, useCases);
        }

        @NonNull
        public Builder setCameraConfig(CameraConfigHolder cameraConfig) {
            this.cameraConfig = cameraConfig;
            return this;
        }
    }
}
