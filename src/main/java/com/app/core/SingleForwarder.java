/*
 * Relays success and error signals to a downstream SingleObserver and stores the upstream
 * Disposable in a shared reference. DisposableHelper.replace swaps in the new disposable without
 * disposing the previous one, so whoever holds the reference can cancel the current subscription.
 */
package com.app.core;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleForwarder<T> implements io.reactivex.SingleObserver<T> {

    final AtomicReference<Disposable> upstream;
    final io.reactivex.SingleObserver<? super T> downstream;

    public SingleForwarder(AtomicReference<Disposable> upstream, io.reactivex.SingleObserver<? super T> downstream) {
        this.upstream = upstream;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.replace(upstream, d);
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    @Override
    public void onSuccess(T value) {
        downstream.onSuccess(value);
    }
}
