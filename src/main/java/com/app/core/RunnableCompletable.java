package com.app.core;

import io.reactivex.disposables.Disposable;

/**
 * Runs the runnable once per subscription, on the subscribing thread.
 */
public final class RunnableCompletable extends CompletableBase {
    final ThrowingRunnable runnable;

    public RunnableCompletable(ThrowingRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    protected void subscribeActual(CompletionObserver observer) {
        Disposable d = io.reactivex.disposables.oO0o0OOo.oO0o0Oo();
        // The observer gets the disposable before the run, so disposing it during the run
        // suppresses both terminal signals.
        observer.onSubscribe(d);

        try {
            runnable.run();
        } catch (Throwable ex) {
            // A failure is reported even when the observer has already disposed.
            ErrorReporter.reportError(ex);
            if (!d.isDisposed()) {
                observer.onError(ex);
            }
            return;
        }
        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
