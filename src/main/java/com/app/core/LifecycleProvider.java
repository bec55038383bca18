package com.app.core;

import androidx.lifecycle.Lifecycle;

/**
 * Provides a {@link Lifecycle}.
 */

public interface LifecycleProvider {
    /**
     * Returns the hosted Lifecycle.
     */
    Lifecycle getLifecycle();
}
