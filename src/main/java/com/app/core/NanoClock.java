package com.app.core;

import java.util.concurrent.TimeUnit;

public interface NanoClock {
    NanoClock SYSTEM_CLOCK =
            new NanoClock() {
                @Override
                public long nanoTime() {
                    // Millisecond wall-clock time in nanosecond units; jumps when the system clock
                    // is changed.
                    return TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis());
                }
            };


    long nanoTime();
}
