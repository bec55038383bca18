/*
 * Callback contract with separate hooks for each item, a failure and completion.
 */
package com.app.core;

public interface ResultSubscriber<T> {
    void onNext(T item);

    void onError(Throwable e);

    void onComplete();
}
