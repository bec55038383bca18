package com.app.core;

import androidx.activity.result.ActivityResultRegistry;
import androidx.annotation.NonNull;

/**
 * Implemented by components that provide an {@link ActivityResultRegistry}.
 */
public interface ResultRegistryOwner {
  /**
   * Get the {@link ActivityResultRegistry}.
   */
  @NonNull
  ActivityResultRegistry getActivityResultRegistry();
}
