/*
 * Applies a mapping function to the single value of a source and passes the result downstream.
 * Subscribing wraps the downstream observer in MapSingleObserver, which forwards the subscription
 * handle and errors unchanged and maps only success values. A null result or any non-fatal
 * exception thrown by the mapper becomes an error signal instead of a success.
 */
package com.app.core;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;

public final class SingleMapper<T, R> extends Single<R> {

    final SingleSource<? extends T> source;
    final io.reactivex.functions.Function<? super T, ? extends R> mapper;

    public SingleMapper(SingleSource<? extends T> source,
                        io.reactivex.functions.Function<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super R> downstream) {
        // Each subscription builds a fresh inner observer, so no per-subscriber state is shared.
        source.subscribe(new MapSingleObserver<T, R>(downstream, mapper));
    }

    static final class MapSingleObserver<T, R>
            implements SingleObserver<T> {

        final SingleObserver<? super R> downstream;
        final io.reactivex.functions.Function<? super T, ? extends R> mapperFn;

        MapSingleObserver(SingleObserver<? super R> downstream,
                          io.reactivex.functions.Function<? super T, ? extends R> mapperFn) {
            this.downstream = downstream;
            this.mapperFn = mapperFn;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {

            R mapped;
            try {
                mapped = ObjectHelper.requireNonNull(
                        mapperFn.apply(value),
                        "The mapper function returned a null value."
                );
            } catch (Throwable e) {
                // Fatal errors such as VirtualMachineError are rethrown here instead of being
                // routed to onError.
                io.reactivex.exceptions.Exceptions.throwIfFatal(e);
                onError(e);
                // Returning skips onSuccess, so downstream receives exactly one terminal signal.
                return;
            }

            downstream.onSuccess(mapped);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }
}
