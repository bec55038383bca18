/*
 * Converts a camera access exception from the CameraX compat layer into a
 * CameraUnavailableException. It translates the numeric reason code and keeps the original
 * exception attached as the cause.
 */
package com.app.core;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.CameraUnavailableException;

/**
 * Maps a {@link CameraAccessExceptionCompat} to a corresponding
 * {@link CameraUnavailableException}.
 */
public final class CameraExceptionMapper {

    @NonNull
    public static CameraUnavailableException toCameraUnavailable(
            @NonNull CameraAccessExceptionCompat cameraAccessExceptionCompat) {
        int reason;
        // reasons 1..5 keep their value, 10001 becomes 6, everything else 0
        switch (cameraAccessExceptionCompat.getReason()) {
            case 1:
                reason = 1;
                break;
            case 2:
                reason = 2;
                break;
            case 3:
                reason = 3;
                break;
            case 4:
                reason = 4;
                break;
            case 5:
                reason = 5;
                break;
            // Example: a compat reason of 10001 yields reason 6, while an unlisted reason such as
            // 7 reaches the default branch and yields 0.
            case 10001:
                reason = 6;
                break;
            default:
                reason = 0;
                break;
        }
        // The compat exception is passed as the cause, so its message and stack trace stay
        // reachable from the result.
        return new CameraUnavailableException(reason, cameraAccessExceptionCompat);
    }
}
