package com.app.core;

import android.content.Context;

import uk.co.senab.photoview.gestures.FroyoGestureDetector;

public final class GestureDetectorFactory {
    public static TouchHandler create(Context context, PointerCallback eventTarget) {
        // Each call builds a new detector; detectors are not shared.
        TouchHandler gestureDetectorImpl = new FroyoGestureDetector(context);
        // The callback is set before returning, so the first event already reaches eventTarget.
        gestureDetectorImpl.setCallback(eventTarget);
        return gestureDetectorImpl;
    }
}
