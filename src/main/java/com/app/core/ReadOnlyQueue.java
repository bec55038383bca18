package com.app.core;

/**
 * Base queue that does not accept offered elements.
 */
public abstract class ReadOnlyQueue<T> implements QueueFuseable<T> {

    /**
     * Offering is not supported.
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public final boolean offer(T java) {
        // The method is final, so no subclass can make the queue accept elements.
        throw new UnsupportedOperationException("Should not be called");
    }
}
