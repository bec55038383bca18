package com.app.core;

import androidx.annotation.Nullable;

/**
 * Launcher that handles a given {@code I} input.
 *
 * @param <I> type of the input required to launch.
 */
public abstract class ActivityLauncher<I> {

  /**
   * Launch without options.
   *
   * @param input input argument.
   */
  public void launch(I input) {
    // Same as launchWithOptions with null options, so every subclass must accept null there.
    launchWithOptions(input, null);
  }

  /**
   * Launch with options.
   *
   * @param input input argument.
   * @param options Additional options, may be null.
   */
  public abstract void launchWithOptions(I input,
                                         @Nullable ActivityOptions options);
  /**
   * Unregisters this launcher.
   */
  public abstract void unregister();
}
