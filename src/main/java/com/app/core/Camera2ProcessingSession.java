/*
 * Creates a camera capture session, choosing the CameraDevice call from the session config. An
 * input configuration selects a reprocessable session, session type 1 selects a constrained
 * high-speed session, and any other config gets the base session. Each creation call receives the
 * state callback wrapped with the config's executor, together with the handler stored by create.
 */
package com.app.core;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.InputConfiguration;
import android.os.Handler;
import android.view.Surface;

import java.util.List;

/**
 * 按输入配置与会话类型选择创建方式的 {@link CameraDevice} 实现。
 */
class Camera2ProcessingSession extends CameraDeviceApi21 {
    Camera2ProcessingSession(CameraDevice cameraDevice, Object obj) {
        super(cameraDevice, obj);
    }

    /**
     * Stores the handler in CompatParams, and createCaptureSession reads it back from implParams.
     */
    static Camera2ProcessingSession create(CameraDevice cameraDevice, Handler handler) {
        return new Camera2ProcessingSession(cameraDevice, new CameraDeviceApi21.CompatParams(handler));
    }

    @Override
    public void createCaptureSession(CameraSessionConfig cameraSessionConfig) throws CameraAccessException {
        CameraDeviceApi21.checkPreconditions(this.cameraDevice, cameraSessionConfig);
        CaptureSessionCompat.StateCallbackExecutorWrapper stateCallback = new CaptureSessionCompat.StateCallbackExecutorWrapper(cameraSessionConfig.getExecutor(), cameraSessionConfig.getStateCallback());
        List<Surface> surfaces = CameraDeviceApi21.unpackSurfaces(cameraSessionConfig.getOutputConfigs());
        Handler handler = Preconditions2.checkNotNull((CameraDeviceApi21.CompatParams) this.implParams).handler;
        InputConfigCompat inputConfig = cameraSessionConfig.getInputConfig();
        // The input configuration is checked first, so a config with both an input configuration
        // and session type 1 still gets a reprocessable session.
        if (inputConfig != null) {
            InputConfiguration inputConfiguration = (InputConfiguration) inputConfig.unwrap();
            Preconditions2.checkNotNull(inputConfiguration);
            this.cameraDevice.createReprocessableCaptureSession(inputConfiguration, surfaces, stateCallback, handler);
        } else if (cameraSessionConfig.getSessionType() == 1) {
            this.cameraDevice.createConstrainedHighSpeedCaptureSession(surfaces, stateCallback, handler);
        } else {
            createBaseCaptureSession(this.cameraDevice, surfaces, stateCallback, handler);
        }
    }
}
