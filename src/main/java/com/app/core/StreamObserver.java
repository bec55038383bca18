package com.app.core;

/**
 * Receives the values of a stream, then either a failure or its completion (the form of grpc-stub's
 * StreamObserver).
 */
public interface StreamObserver<V> {
    void onNext(V value);

    void onError(Throwable t);

    void onCompleted();
}
