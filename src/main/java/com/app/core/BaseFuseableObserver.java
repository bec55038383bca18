package com.app.core;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Sits between an upstream and a downstream and passes fusion requests to the upstream when it is
 * QueueFuseable.
 */
public abstract class BaseFuseableObserver<T, R> implements io.reactivex.Observer<T>, QueueFuseable<R> {

    protected final io.reactivex.Observer<? super R> downstream;

    protected Disposable upstream;
    protected boolean done;

    protected QueueFuseable<T> queueDisposable;

    protected int sourceMode;

    @Override
    public void clear() {
        // clear and isEmpty delegate to queueDisposable, which is set only when the upstream was
        // QueueFuseable. Otherwise these calls throw.
        queueDisposable.clear();
    }

    /**
     * Wraps the given downstream ResultObserver.
     *
     * @param actual the downstream ResultObserver, not null (not verified)
     */
    public BaseFuseableObserver(io.reactivex.Observer<? super R> actual) {
        this.downstream = actual;
    }

    @Override
    public boolean isEmpty() {
        return queueDisposable.isEmpty();
    }

    // -------------------------------------------------------------------------
    // Implemented methods from ResultObserver
    // -------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    @Override
    public final void onSubscribe(Disposable d) {
        // validate refuses a second subscription while upstream is already set, and disposes the
        // new d.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            if (d instanceof QueueFuseable) {
                this.queueDisposable = (QueueFuseable<T>) d;
            }
            // Returning false from beforeDownstream means the downstream never receives
            // onSubscribe.
            if (beforeDownstream()) {
                downstream.onSubscribe(this);
                afterDownstream();
            }
        }
    }

    /**
     * Called before the actual {@link ResultObserver#onSubscribe(Disposable)} is called.
     *
     * @return true if the onSubscribe should be called
     */
    protected boolean beforeDownstream() {
        return true;
    }

    /**
     * Called after the actual {@link ResultObserver#onSubscribe(Disposable)} is called.
     */
    protected void afterDownstream() {

    }

    // -------------------------------------------------------------------------
    // Implemented methods from Disposable
    // -------------------------------------------------------------------------

    @Override
    public boolean isDisposed() {
        // isDisposed and dispose need onSubscribe to have run first, since upstream is null before
        // that.
        return upstream.isDisposed();
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    // -------------------------------------------------------------------------
    // Implemented methods from ResultObserver
    // -------------------------------------------------------------------------

    @Override
    public void onComplete() {
        // done lets only the first terminal signal reach downstream. A later error goes to
        // RxErrorHandler instead.
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            io.reactivex.plugins.RxJavaPlugins.onError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }

    /**
     * Handles an error caught in a callback: disposes the upstream and signals onError.
     *
     * @param e the error
     */
    protected final void failWith(Throwable e) {
        // The fatal check runs before upstream is disposed and onError is signalled.
        io.reactivex.exceptions.Exceptions.throwIfFatal(e);
        upstream.dispose();
        onError(e);
    }

    /**
     * Requests the given fusion mode from the upstream queue unless flag 4 is set,
     * and records a non-zero result as the source mode.
     * @param mode the fusion mode to request
     * @return the established fusion mode
     */
    protected final int transitiveBoundaryFusion(int mode) {
        QueueFuseable<T> qd = queueDisposable;
        // When bit 4 of mode is set, this returns 0 without asking upstream. For example, mode 3
        // is forwarded and mode 7 yields 0.
        if (qd != null && (mode & 4) == 0) {
            int m = qd.requestFusion(mode);
            // A 0 answer leaves the previous sourceMode in place.
            if (m != 0) {
                sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public final boolean offer(R t) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
