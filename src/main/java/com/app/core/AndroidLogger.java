/*
 * Thin wrapper that forwards debug and info messages to android.util.Log and returns Log's result.
 */
package com.app.core;

import android.util.Log;

public class AndroidLogger {
    public int debug(String TAG, String b) {
        return Log.d(TAG, b);
    }

    public int info(String TAG, String b) {
        return Log.i(TAG, b);
    }
}
