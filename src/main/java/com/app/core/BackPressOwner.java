package com.app.core;

import androidx.activity.OnBackPressedDispatcher;

/**
 * Compat: provides access to an OnBackPressedDispatcher.
 */
public interface BackPressOwner extends LifecycleProvider {
    /**
     * Retrieve the OnBackPressedDispatcher.
     */
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
