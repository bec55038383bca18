package com.app.core;

import io.reactivex.internal.subscribers.InnerQueuedSubscriber;

/**
 * The interface Queued subscriber listener.
 *
 * @param <T> the type parameter
 */
public interface QueuedSubscriberListener<T> {
    /**
     * On subscribe.
     *
     * @param subscriber the subscriber
     */
    void onSubscribe(InnerQueuedSubscriber<T> subscriber);

    /**
     * On next.
     *
     * @param subscriber the subscriber
     * @param item       the item
     */
    void onNext(InnerQueuedSubscriber<T> subscriber, T item);

    /**
     * On error.
     *
     * @param subscriber the subscriber
     * @param throwable  the throwable
     */
    void onError(InnerQueuedSubscriber<T> subscriber, Throwable throwable);

    /**
     * On complete.
     */
    void onComplete();
}
