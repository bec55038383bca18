/*
 * Wraps a throwing runnable as a Completable that runs it synchronously on each subscription and
 * then completes or errors.
 */
package com.app.core;

import io.reactivex.disposables.Disposable;

public final class RunnableCompletable extends io.reactivex.Completable {
    final ThrowingRunnable runnable;

    public RunnableCompletable(ThrowingRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    protected void subscribeActual(io.reactivex.CompletableObserver observer) {
        // The empty disposable lets the observer cancel, although it cannot stop a runnable that
        // is already running. After disposal, completion is suppressed and any non-fatal error is
        // routed to RxJavaPlugins instead of the observer.
        Disposable d = io.reactivex.disposables.Disposables.empty();
        observer.onSubscribe(d);

        try {
            runnable.run();
        } catch (Throwable ex) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(ex);
            if (!d.isDisposed()) {
                observer.onError(ex);
            } else {
                io.reactivex.plugins.RxJavaPlugins.onError(ex);
            }
            return;
        }
        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
