/*
 * Sets the colorMode field of the given Configuration in place; a null configuration throws
 * NullPointerException.
 */
package com.app.core;

import android.content.res.Configuration;

public final class ConfigurationHelper {

    /**
     * Sets {@link android.content.res.Configuration#colorMode}.
     */
    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }
}
