/*
 * Tests whether the caller runs on the main looper's thread; checkMainThread throws
 * IllegalStateException when it does not.
 */
package com.app.core;

import android.os.Looper;

public final class MainThreadUtil {
    public static void checkMainThread() {
        androidx.core.util.Preconditions.checkState(isMainThread(), "Not in application's main thread");
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
