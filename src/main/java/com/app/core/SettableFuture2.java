/*
 * A future completed by hand and created only through create(). The overrides make the base
 * class's set, setException and setFuture public so any holder can complete it. Each returns false
 * if the future is already resolved.
 */
package com.app.core;

import androidx.concurrent.futures.AbstractResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public final class SettableFuture2<V> extends AbstractResolvableFuture<V> {

    private SettableFuture2() {}

    public static <V> SettableFuture2<V> create() {
        return new SettableFuture2<V>();
    }

    @Override
    public boolean set(V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    @Override
    public boolean setFuture(ListenableFuture<? extends V> future) {
        return super.setFuture(future);
    }
}
