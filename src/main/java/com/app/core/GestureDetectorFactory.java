/*
 * Builds a gesture detector, always the Froyo implementation for the given context, and registers
 * the listener on it before returning it, so callers get a detector already wired to its target.
 */
package com.app.core;

import android.content.Context;

import uk.co.senab.photoview.gestures.FroyoGestureDetector;
import uk.co.senab.photoview.gestures.GestureDetector;
import uk.co.senab.photoview.gestures.OnGestureListener;

public final class GestureDetectorFactory {
    public static GestureDetector create(Context context, OnGestureListener eventTarget) {
        GestureDetector gestureDetectorImpl = new FroyoGestureDetector(context);
        gestureDetectorImpl.setOnGestureListener(eventTarget);
        return gestureDetectorImpl;
    }
}
