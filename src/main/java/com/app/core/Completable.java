/*
 * Adds to an RxJava emitter a query for whether it has already completed.
 */
package com.app.core;

public interface Completable<T> extends io.reactivex.Emitter<T> {
    boolean isCompleted();
}
