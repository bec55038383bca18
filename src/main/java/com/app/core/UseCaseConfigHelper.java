/*
 * Static lookups that read typed values from an OooOo00 config. Each method passes one fixed
 * OooOo00 key constant and the caller's default to the config's oO0o0Ooo method and returns that
 * result, so the methods differ only in the key used and the declared return type.
 */
package com.app.core;

import androidx.camera.core.UseCase;
import androidx.camera.core.impl.OooOo00;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.oO0o;

public final class UseCaseConfigHelper<T extends UseCase> {

    public static CaptureSettings retrieveCaptureConfig(OooOo00 config, CaptureSettings defaultValue) {
        return config.oO0o0Ooo(OooOo00.oO0o0ooo, defaultValue);
    }

    public static TargetSettings retrieveTargetConfig(OooOo00 config, TargetSettings defaultValue) {
        return config.oO0o0Ooo(OooOo00.oO0o0ooO, defaultValue);
    }

    /** Retrieves {@link oO0o.oO0o0Oo} from config. */
    public static oO0o.oO0o0Oo retrieveImageOutputConfig(
            OooOo00 config, oO0o.oO0o0Oo defaultValue) {
        return config.oO0o0Ooo(OooOo00.oO0o0oOo, defaultValue);
    }

    public static oO0o retrieveBuilderConfig(
            OooOo00 config,
            oO0o defaultBuilderConfig) {
        return config.oO0o0Ooo(OooOo00.oO0o0oO0, defaultBuilderConfig);
    }

    /** Retrieves {@link SessionConfig.oO0o0o0} from config. */
    public static SessionConfig.oO0o0o0 retrieveSessionBuilder(
            OooOo00 config,
            SessionConfig.oO0o0o0 defaultValue) {
        return config.oO0o0Ooo(OooOo00.oO0o0oO, defaultValue);
    }

    /** Retrieves {@link SessionConfig} from config. */
    public static SessionConfig retrieveSessionConfig(OooOo00 config, SessionConfig defaultValue) {
        return config.oO0o0Ooo(OooOo00.oO0o0o0o, defaultValue);
    }

    /**
     * The key and return type go together in each method, so reading a key under another method's
     * type is not possible through these helpers.
     */
    public static int retrieveInputFormat(OooOo00 config, int defaultValue) {
        return config.oO0o0Ooo(OooOo00.oO0o0oo, defaultValue);
    }
}
