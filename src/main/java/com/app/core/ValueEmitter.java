/*
 * Single-method callback that pushes values into an RxJava ObservableEmitter and may throw.
 */
package com.app.core;

public interface ValueEmitter<T> {
    void subscribe(io.reactivex.ObservableEmitter<T> emitter) throws Exception;
}
