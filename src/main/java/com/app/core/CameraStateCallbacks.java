/*
 * Merges several CameraDevice.StateCallback objects into one. For an empty list, combine returns a
 * fresh no-op callback, and for a one-element list it returns that element unchanged. Otherwise it
 * returns a composite that forwards each of the four state events to its members in list order.
 * No-op members are dropped when the composite is built, so a list of only no-ops yields a
 * composite that does nothing.
 */
package com.app.core;

import android.hardware.camera2.CameraDevice;

import java.util.ArrayList;
import java.util.List;

public final class CameraStateCallbacks {

    private static final class CompositeStateCallback extends CameraDevice.StateCallback {
        private final List<CameraDevice.StateCallback> callbacks = new ArrayList<>();

        /**
         * The source list is copied into callbacks here, so later changes to the caller's list do
         * not reach the composite.
         */
        CompositeStateCallback(List<CameraDevice.StateCallback> source) {
            for (CameraDevice.StateCallback cb : source) {
                if (!(cb instanceof NoOpStateCallback)) {
                    this.callbacks.add(cb);
                }
            }
        }

        public void onDisconnected(CameraDevice camera) {
            for (CameraDevice.StateCallback cb : this.callbacks) {
                cb.onDisconnected(camera);
            }
        }

        public void onError(CameraDevice camera, int error) {
            for (CameraDevice.StateCallback cb : this.callbacks) {
                cb.onError(camera, error);
            }
        }

        public void onOpened(CameraDevice camera) {
            for (CameraDevice.StateCallback cb : this.callbacks) {
                cb.onOpened(camera);
            }
        }

        public void onClosed(CameraDevice camera) {
            for (CameraDevice.StateCallback cb : this.callbacks) {
                cb.onClosed(camera);
            }
        }
    }

    static final class NoOpStateCallback extends CameraDevice.StateCallback {
        public void onOpened(CameraDevice camera) {
        }

        public void onDisconnected(CameraDevice camera) {
        }

        public void onError(CameraDevice camera, int error) {
        }

        public void onClosed(CameraDevice camera) {
        }
    }

    public static CameraDevice.StateCallback combine(List<CameraDevice.StateCallback> callbacks) {
        if (callbacks.isEmpty()) {
            return noOp();
        }
        // A single callback is returned as is, even when it is a NoOpStateCallback.
        if (callbacks.size() == 1) {
            return callbacks.get(0);
        }
        return new CompositeStateCallback(callbacks);
    }

    public static CameraDevice.StateCallback noOp() {
        return new NoOpStateCallback();
    }
}
