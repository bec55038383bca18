/*
 * Bundles a list of CameraX UseCase objects with an optional ViewPort. Instances come from
 * Builder, which collects use cases in the order they are added and checks at build time that at
 * least one was added.
 */
package com.app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.UseCase;

import java.util.ArrayList;
import java.util.List;

public final class UseCaseGroup {

    @NonNull
    private final List<UseCase> useCases;

    private final androidx.camera.core.ViewPort cameraConfig;

    /**
     * Package-private; stores the list reference as given.
     */
    UseCaseGroup(@Nullable androidx.camera.core.ViewPort cameraConfig,  List<UseCase> useCases) {
        this.cameraConfig = cameraConfig;
        this.useCases = useCases;
    }

    @NonNull
    public List<UseCase> getUseCases() {
        return useCases;
    }

    @Nullable
    public androidx.camera.core.ViewPort getCameraConfig() {
        return cameraConfig;
    }

    public static final class Builder {

        private final List<UseCase> useCases = new ArrayList<>();

        private androidx.camera.core.ViewPort cameraConfig;

        @NonNull
        public Builder addUseCase(@NonNull UseCase useCase) {
            useCases.add(useCase);
            return this;
        }

        @NonNull
        public UseCaseGroup build() {
            // Preconditions.checkArgument throws IllegalArgumentException when no use case was
            // added.
            androidx.core.util.Preconditions.checkArgument(!useCases.isEmpty(), "UseCase must not be empty.");
            // The builder's own list is passed, so use cases added to this builder later also
            // appear in the built group.
            return new UseCaseGroup(cameraConfig, useCases);
        }

        @NonNull
        public Builder setCameraConfig(androidx.camera.core.ViewPort cameraConfig) {
            this.cameraConfig = cameraConfig;
            return this;
        }
    }
}
