package com.app.core;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Build;

import androidx.camera.camera2.internal.compat.params.InputConfigurationCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * Wraps a camera session setup behind one API across platform levels.
 */
public final class CameraSessionConfig {

    private final SessionConfigApi impl;

    /**
     * Uses a platform SessionConfiguration on API 28 and above, and a plain holder below.
     */
    public CameraSessionConfig(int sessionType, List<SurfaceOutputConfig> outputs,
            Executor executor,
            CameraCaptureSession.StateCallback cb) {
        // SessionConfiguration exists only from API 28, so it is touched only on that branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            impl = new LegacySessionConfigImpl(sessionType, outputs, executor, cb);
        } else {
            impl = new SessionConfigImpl(sessionType, outputs, executor, cb);
        }
    }

    /**
     * Each wrapper must hold an OutputConfiguration, or the cast throws ClassCastException. Order
     * is kept.
     */
    public static List<OutputConfiguration> toPlatformConfigs(
            List<SurfaceOutputConfig> outputConfigs) {
        ArrayList<OutputConfiguration> ret = new ArrayList<OutputConfiguration> (outputConfigs.size());
        for (SurfaceOutputConfig output : outputConfigs) {
            ret.add((OutputConfiguration) output.getOutputConfiguration());
        }

        return ret;
    }
    /*package*/ static List<SurfaceOutputConfig> fromPlatformConfigs(
            List<OutputConfiguration> outputConfigs) {
        ArrayList<SurfaceOutputConfig> ret = new ArrayList<SurfaceOutputConfig> (outputConfigs.size());
        for (OutputConfiguration output : outputConfigs) {
            ret.add(SurfaceOutputConfig.wrap(output));
        }

        return ret;
    }

    /**
     * Returns whether the two session configurations are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CameraSessionConfig)) {
            return false;
        }

        return impl.equals(((CameraSessionConfig) obj).impl);
    }

    /**
     * Returns the hash code of the session configuration.
     */
    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    /**
     * Gets the intended executor.
     */
    public Executor getExecutor() {
        return impl.getExecutor();
    }

    /**
     * Gets the optional input configuration.
     */
    public InputConfigurationCompat getInputConfig() {
        return impl.getInputConfig();
    }

    /**
     * Gets the session output configurations.
     *
     * @return The unmodifiable output configuration list.
     */
    public List<SurfaceOutputConfig> getOutputConfigs() {
        return impl.getOutputConfigs();
    }

    /**
     * Gets the session type.
     *
     * @return The session type.
     */
    public int getSessionType() {
        return impl.getSessionType();
    }

    /**
     * Sets the session parameter.
     */
    public void setSessionParameters(CaptureRequest params) {
        impl.setSessionParameters(params);
    }

    /**
     * Gets the session state callbacks.
     *
     * @return The session state callbacks.
     */
    public CameraCaptureSession.StateCallback getStateCallback() {
        return impl.getStateCallback();
    }

    /**
     * Returns the platform SessionConfiguration.
     *
     * @return SessionConfiguration on API 28 and above, null otherwise.
     */
    public Object getNativeConfig() {
        return impl.getNativeConfig();
    }

    /**
     * Backed by the platform SessionConfiguration, which is built once at construction.
     */
    private static final class SessionConfigImpl implements SessionConfigApi {

        private final List<SurfaceOutputConfig> outputs;
        private final SessionConfiguration config;

        SessionConfigImpl(int sessionType, List<SurfaceOutputConfig> outputs,
                Executor executor,
                CameraCaptureSession.StateCallback cb) {
            this(new SessionConfiguration(sessionType, CameraSessionConfig.toPlatformConfigs(outputs),
                            executor, cb));
        }

        /**
         * The output wrappers are built once from the platform config and exposed read-only.
         */
        SessionConfigImpl(Object sessionConfig) {
            config = (SessionConfiguration) sessionConfig;
            outputs = Collections.unmodifiableList(
                    CameraSessionConfig.fromPlatformConfigs(config.getOutputConfigurations()));
        }

        /**
         * Returns whether the two session configurations are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof CameraSessionConfig.SessionConfigImpl)) {
                return false;
            }

            return Objects.equals(config, ((CameraSessionConfig.SessionConfigImpl) obj).config);
        }

        /**
         * Returns the hash code of the session configuration.
         */
        @Override
        public int hashCode() {
            return config.hashCode();
        }

        /**
         * Gets the optional input configuration.
         */
        @Override
        public InputConfigurationCompat getInputConfig() {
            return InputConfigurationCompat.wrap(config.getInputConfiguration());
        }

        /**
         * Gets the intended executor.
         */
        @Override
        public Executor getExecutor() {
            return config.getExecutor();
        }

        /**
         * Gets the session state callbacks.
         *
         * @return The session state callbacks.
         */
        @Override
        public CameraCaptureSession.StateCallback getStateCallback() {
            return config.getStateCallback();
        }

        /**
         * Gets the session output configurations.
         *
         * @return The unmodifiable output configuration list.
         */
        @Override
        public List<SurfaceOutputConfig> getOutputConfigs() {
            return outputs;
        }

        /**
         * Gets the session type.
         *
         * @return The session type.
         */
        @Override
        public int getSessionType() {
            return config.getSessionType();
        }

        /**
         * Returns the wrapped platform SessionConfiguration.
         */
        @Override
        public Object getNativeConfig() {
            return config;
        }

        /**
         * Sets the session parameter.
         */
        @Override
        public void setSessionParameters(CaptureRequest params) {
            config.setSessionParameters(params);
        }
    }

    /**
     * Plain holder used below API 28.
     */
    private static final class LegacySessionConfigImpl implements SessionConfigApi {

        private int sessionType;
        private final List<SurfaceOutputConfig> outputs;
        private InputConfigurationCompat inputConfig = null;
        private CaptureRequest sessionParameters = null;
        private final CameraCaptureSession.StateCallback stateCallback;
        private final Executor executor;

        LegacySessionConfigImpl(int sessionType, List<SurfaceOutputConfig> outputs,
                Executor executor, CameraCaptureSession.StateCallback cb) {
            this.sessionType = sessionType;
            // Copying the list means later changes to the caller's list do not show here.
            this.outputs = Collections.unmodifiableList(new ArrayList<>(outputs));
            stateCallback = cb;
            this.executor = executor;
        }

        /**
         * Returns whether the two session configuration are equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof CameraSessionConfig.LegacySessionConfigImpl)) {
                return false;
            }
            CameraSessionConfig.LegacySessionConfigImpl other = (CameraSessionConfig.LegacySessionConfigImpl) obj;

            if (!Objects.equals(inputConfig, other.inputConfig) ||
                    sessionType != other.sessionType ||
                    outputs.size() != other.outputs.size()) {
                return false;
            }

            for (int i = 0; i < outputs.size(); i++) {
                if (!outputs.get(i).equals(other.outputs.get(i))) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {
            // (ret << 5) - ret equals ret * 31. With output hash 0, no input and session type 0:
            // 31, then 961, then 29791.
            int ret = outputs.hashCode() ^ 31;
            ret = (inputConfig == null ? 0 : inputConfig.hashCode()) ^ ((ret << 5) - ret);
            ret = (ret << 5) - ret;
            return sessionType ^ ret;
        }

        /**
         * Gets the optional input configuration.
         */
        @Override
        public InputConfigurationCompat getInputConfig() {
            // Nothing in this class assigns inputConfig, so this returns null.
            return inputConfig;
        }

        /**
         * Gets the intended executor.
         */
        @Override
        public Executor getExecutor() {
            return executor;
        }

        /**
         * Gets the session state callbacks.
         *
         * @return The session state callbacks.
         */
        @Override
        public CameraCaptureSession.StateCallback getStateCallback() {
            return stateCallback;
        }

        /**
         * Gets the session output configurations.
         *
         * @return The unmodifiable output configuration list.
         */
        @Override
        public List<SurfaceOutputConfig> getOutputConfigs() {
            return outputs;
        }

        /**
         * Gets the session type.
         *
         * @return The session type.
         */
        @Override
        public int getSessionType() {
            return sessionType;
        }

        /**
         * There is no platform SessionConfiguration below API 28.
         *
         * @return Always null.
         */
        @Override
        public Object getNativeConfig() {
            return null;
        }

        /**
         * Sets the session parameter.
         */
        @Override
        public void setSessionParameters(CaptureRequest params) {
            // Stored only; this holder never reads it back.
            sessionParameters = params;
        }
    }

    private interface SessionConfigApi {
        InputConfigurationCompat getInputConfig();

        Executor getExecutor();

        CameraCaptureSession.StateCallback getStateCallback();

        List<SurfaceOutputConfig> getOutputConfigs();

        int getSessionType();

        Object getNativeConfig();

        void setSessionParameters(CaptureRequest params);
    }
}
