/*
 * Updates a use case config builder's target rotation and, when the change is a quarter turn,
 * swaps the width and height of any stored target resolution so it matches the new orientation.
 */
package com.app.core;

import android.util.Size;

import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.UseCaseConfig;

public final class CameraRotationHelper {

    public static void applyTargetRotation(UseCaseConfig.Builder<?, ?, ?> builder, int targetRotation) {

        final ImageOutputConfig config = (ImageOutputConfig) builder.getUseCaseConfig();

        // A value of -1 comes back when no rotation has been set, so -1 means "unset" in the
        // checks below.
        final int oldTargetRotation = config.getTargetRotation(-1);
        if (oldTargetRotation == -1 || oldTargetRotation != targetRotation) {
            ((ImageOutputConfig.Builder<?>) builder).setTargetRotation(targetRotation);
        }
        // Resolution is left alone when either rotation is unset or nothing changed; only a move
        // between two known, different rotations can need a swap.
        if (oldTargetRotation == -1 || targetRotation == -1
                || oldTargetRotation == targetRotation) {

            return;
        }

        // Example: ROTATION_0 to ROTATION_90 gives 0 and 90 degrees, and |0 - 90| % 180 = 90, so a
        // 1920x1080 target becomes 1080x1920; ROTATION_90 to ROTATION_270 gives 180 and no swap.
        final int oldRotationDegrees = androidx.camera.core.impl.utils.CameraOrientationUtil.surfaceRotationToDegrees(oldTargetRotation);
        final int newRotationDegrees = androidx.camera.core.impl.utils.CameraOrientationUtil.surfaceRotationToDegrees(targetRotation);
        // A quarter turn swaps width and height of the target resolution
        if (Math.abs(oldRotationDegrees - newRotationDegrees) % 180 == 90) {
            final Size oldViewportSize = config.getTargetResolution(null);
            if (oldViewportSize != null) {
                ((ImageOutputConfig.Builder<?>) builder).setTargetResolution(new Size(oldViewportSize.getHeight(), oldViewportSize.getWidth()));
            }
        }
    }
}
