/*
 * Lock-free AtomicLong helpers for request counters in which Long.MAX_VALUE means unbounded:
 * additions saturate at it, and subtractions floor at zero and report the excess through
 * RxJavaPlugins.onError.
 */
package com.app.core;

import java.util.concurrent.atomic.AtomicLong;

public final class SaturatedLongs {

  /**
   * Returns the value from before the addition and retries when another thread changes the
   * counter; a counter at MAX_VALUE stays there.
   */
  public static long getAndAddCapped(AtomicLong atomic, long x) {
    long oldValue, newValue;
    do {
      oldValue = atomic.get();
      if (oldValue == Long.MAX_VALUE) {
        return Long.MAX_VALUE;
      }
      newValue = addCapped(oldValue, x);
    } while (!atomic.compareAndSet(oldValue, newValue));
    return oldValue;
  }

  /**
   * Same as getAndAddCapped, but Long.MIN_VALUE is also left untouched.
   */
  public static long getAndAddClamped(AtomicLong atomic, long x) {
    long oldValue, newValue;
    do {
      oldValue = atomic.get();
      if (oldValue == Long.MIN_VALUE) {
        return Long.MIN_VALUE;
      }

      if (oldValue == Long.MAX_VALUE) {
        return Long.MAX_VALUE;
      }
      newValue = addCapped(oldValue, x);
    } while (!atomic.compareAndSet(oldValue, newValue));
    return oldValue;
  }

  public static long addCapped(long a, long b) {
    long result = a + b;
    // Any negative sum becomes MAX_VALUE; for example, (MAX_VALUE - 1) + 5 wraps negative and is
    // capped.
    if (result < 0) {
      result = Long.MAX_VALUE;
    }
    return result;
  }

  public static long multiplyCapped(long a, long b) {
    long result = a * b;
    // only operands using more than 31 bits can overflow
    boolean mayOverflow = ((a | b) >>> 31) != 0;
    // If both operands fit in 31 bits the product stays below 2^62; otherwise dividing back
    // detects a wrap, e.g. 2^32 * 2^32 gives 0, and 0 / 2^32 is not 2^32.
    boolean didNotOverflow = a == 0 || result / a == b;
    if (mayOverflow && !didNotOverflow) {
      result = Long.MAX_VALUE;
    }
    return result;
  }

  public static long getAndSubtractRequested(AtomicLong atomic, long decrement) {
    for (;;) {
      long current = atomic.get();

      if (current == Long.MAX_VALUE || current == Long.MIN_VALUE) {
        return current;
      }
      // Returns the new value; for example, 3 minus 5 reports -2 and stores 0.
      long update = current - decrement;
      if (update < 0) {
        io.reactivex.plugins.RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + update));
        update = 0;
      }
      if (atomic.compareAndSet(current, update)) {
        return update;
      }
    }
  }

  public static long getAndSubtractCapped(AtomicLong atomic, long decrement) {
    for (;;) {
      long current = atomic.get();

      if (current == Long.MAX_VALUE) {
        return Long.MAX_VALUE;
      }
      long update = current - decrement;
      if (update < 0) {
        io.reactivex.plugins.RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + update));
        update = 0;
      }
      if (atomic.compareAndSet(current, update)) {
        return update;
      }
    }
  }
}
