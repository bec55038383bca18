package com.app.core;

import java.util.concurrent.TimeUnit;

public interface NanoClock {
    NanoClock SYSTEM_CLOCK =
            new NanoClock() {
                @Override
                public long nanoTime() {
                    // Monotonic nanosecond time; not affected when the system clock
                    // is changed.
                    return System.nanoTime();
                }
            };


    long nanoTime();
}
