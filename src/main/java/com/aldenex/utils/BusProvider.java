/*
 * Otto bus singleton that always hands events to subscribers on the main thread. Posts from any
 * other thread are queued on a main-looper handler, so they are delivered later, after post has
 * returned.
 */
package com.aldenex.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.aldenex.INoProGuard;

public class BusProvider extends Bus implements INoProGuard {

    /**
     * Created eagerly when the class loads, together with its main-looper handler.
     */
    private static Bus bus = new BusProvider();
    private Handler mHandler;

    public static Bus getInstance() {
        return bus;
    }

    private BusProvider() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BusProvider.super.post(event);
                }
            });
        }
    }
}
