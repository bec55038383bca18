package com.app.core;

import io.reactivex.internal.functions.ObjectHelper;
import java.util.concurrent.TimeUnit;

/**
 * A value and timestamp holder.
 *
 * @param <T> the value type
 */
public final class Timed<T> {
    final T value;
    final long time;
    final TimeUnit unit;

    /**
     * Constructs a timed value.
     *
     * @param value the value to hold
     * @param time  the time amount
     * @param unit  the time unit
     */
    public Timed(T value, long time, final TimeUnit unit) {
        this.value = value;
        this.time = time;
        // unit must not be null; value may be null.
        this.unit = ObjectHelper.requireNonNull(unit, "unit is null");
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof Timed) {
            Timed<?> v = (Timed<?>) o;
            // Value, time and unit must all match, so 1 SECONDS and 1000 MILLISECONDS are not
            // equal.
            return ObjectHelper.equals(value, v.value) && time == v.time
                    && ObjectHelper.equals(unit, v.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = value != null ? value.hashCode() : 0;
        // XOR with the shifted time mixes upper bits into the truncated int, so times differing
        // only in high bits can still hash differently.
        h = h * 31 + (int) (time ^ (time >>> 31));
        h = h * 31 + unit.hashCode();
        return h;
    }

    /**
     * Returns the contained time amount value.
     *
     * @return the time amount
     */
    public long getTime() {
        // The amount is in the stored unit and is not converted.
        return time;
    }

    /**
     * Returns the contained value.
     *
     * @return the value
     */
    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Timed[time=" + time + ", unit=" + unit + ", value=" + value + "]";
    }
}
