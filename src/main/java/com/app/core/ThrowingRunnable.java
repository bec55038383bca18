package com.app.core;

/** Runnable that is permitted to throw exceptions. */
public interface ThrowingRunnable {
  /**
   * Checked exceptions propagate to the caller, unlike Runnable.run.
   */
  void run() throws Exception;
}
