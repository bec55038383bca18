/*
 * Declares the CameraX config option under which a background Executor is stored and read.
 */
package com.app.core;

import androidx.camera.core.impl.Config;

import java.util.concurrent.Executor;

public interface CameraExecutorConfig extends androidx.camera.core.impl.ReadableConfig {
    Config.Option<Executor> BACKGROUND_EXECUTOR_OPTION = Config.Option.create("camerax.core.thread.backgroundExecutor", Executor.class);
}
