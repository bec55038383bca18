/*
 * Lazily creates one shared asynchronous Handler on the main looper, using double-checked locking
 * on a volatile field so all callers receive the same instance.
 */
package com.app.core;

import android.os.Handler;
import android.os.Looper;

public final class MainHandlerHolder {
  private static volatile Handler mainHandler;

  public static Handler getMainHandler(){
    if (mainHandler != null) return mainHandler;
    synchronized (MainHandlerHolder.class) {
      if (mainHandler == null)
        mainHandler = androidx.core.os.HandlerCompat.createAsync(Looper.getMainLooper());
    }
    return mainHandler;
  }

  private MainHandlerHolder() {
  }
}
