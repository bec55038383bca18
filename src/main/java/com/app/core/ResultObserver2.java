/*
 * Declares callbacks for a stream of values, an error and completion.
 */
package com.app.core;

/**
 * 结果观察
 */
public interface ResultObserver2<V> {
    void onNext(V value);
    void onError(Throwable error);
    void onComplete();
}
