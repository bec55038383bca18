package com.app.core;

import android.hardware.camera2.CameraAccessException;

/**
 * The type Camera error util.
 */
public final class CameraErrorUtil {

    /**
     * Gets message.
     *
     * @param e the e
     * @return the message
     */
    public static String getMessage(CameraAccessException e) {
        // This returns the exception's message unchanged, which can be null.
        return e.getMessage();
    }

}
