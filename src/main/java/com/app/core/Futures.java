/*
 * Static helpers for Guava ListenableFuture values: building already-completed futures, chaining
 * transforms, attaching callbacks, combining lists, and feeding results into
 * CallbackToFutureAdapter completers. transform wraps its function and hands off to
 * transformAsync, whose TransformFuture listens on the input. addCallback runs a CallbackRunnable
 * on the given executor, and that runnable reads the result through getDone and
 * getUninterruptibly. The propagate methods build on addCallback to complete a completer from
 * another future, and can cancel the source when the completer is cancelled.
 */
package com.app.core;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public final class Futures {

    /**
     * One untyped identity function is shared and cast to whatever type each caller needs.
     */
    private static final Function<?, ?> IDENTITY_FUNCTION =
            new Function<Object, Object>() {
                @Override
                public Object apply(Object input) {
                    return input;
                }
            };

    public static <I, O> ListenableFuture<O> transform(ListenableFuture<I> input, Function<? super I, ? extends O> function, Executor executor) {
        Preconditions3.checkNotNull(function);
        // Each result of function is wrapped with immediateFuture, so a synchronous function can
        // be passed to transformAsync.
        return transformAsync(input,
                new AsyncFunction<I, O>() {
                    @Override
                    public ListenableFuture<O> apply(I input) {
                        return immediateFuture(function.apply(input));
                    }
                },
                executor);
    }

    public static <V> void addCallback(final ListenableFuture<V> future, FutureCallback<? super V> callback, Executor executor) {
        Preconditions3.checkNotNull(callback);
        future.addListener(new CallbackRunnable<>(future, callback), executor);
    }

    public static <V> ListenableFuture<List<V>> allAsList(Collection<? extends ListenableFuture<? extends V>> collection) {
        // The caller's collection is copied into a new ArrayList, so later changes to it are not
        // seen. This call differs from successfulAsList only in the true flag.
        return new CombinedFuture<>(new ArrayList(collection), true,
                androidx.camera.core.impl.utils.executor.oO0o0OOo.oO0o0OOo());
    }

    public static <V> V getDone(Future<V> future) throws ExecutionException {
        // The precondition is a completed future, and isDone() is checked through
        // Preconditions3.checkState before the value is read.
        Preconditions3.checkState(future.isDone(), "Future was expected to be done, " + future);
        return getUninterruptibly(future);
    }

    public static <V> ListenableFuture<V> immediateFailedFuture(Throwable th) {
        return new ImmediateFutures.FailedFuture<>(th);
    }

    // Keeps waiting through interruptions and restores the interrupt flag afterwards.
    public static <V> V getUninterruptibly(Future<V> future) throws ExecutionException {
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    // ExecutionException and a CancellationException from get leave the loop at
                    // once, and the finally block still restores the interrupt flag.
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }

    }

    public static <V> ScheduledFuture<V> immediateFailedScheduledFuture(Throwable th) {
        return new ImmediateFutures.FailedScheduledFuture<>(th);
    }

    public static <V> ListenableFuture<V> immediateFuture(V v) {
        // A null value is served by ImmediateFutures.nullFuture instead of a SuccessfulFuture.
        if (v == null) {
            return ImmediateFutures.nullFuture();
        }
        return new ImmediateFutures.SuccessfulFuture<>(v);
    }

    public static <V> ListenableFuture<V> nonCancellationPropagating(ListenableFuture<V> future) {
        Preconditions3.checkNotNull(future);
        // A finished future is returned as is, since no pending work is left for a cancel to
        // reach.
        if (future.isDone()) {
            return future;
        }
        return CallbackToFutureAdapter.getFuture(completer -> {
            // propagateCancel is false here, so cancelling the returned future leaves the input
            // running. The returned string only labels the new future.
            propagateTransformInternal(false, future, (Function<? super V, ? extends V>) IDENTITY_FUNCTION, completer, androidx.camera.core.impl.utils.executor.oO0o0OOo.oO0o0OOo());
            return "nonCancellationPropagating[" + future + "]";
        });
    }

    public static <V> void propagateTo(final ListenableFuture<V> future, CallbackToFutureAdapter.Completer<V> completer) {
        // Completes completer with the future's own result, and cancelling completer cancels the
        // future.
        propagateTransform(future, (Function<? super V, ? extends V>) IDENTITY_FUNCTION, completer, androidx.camera.core.impl.utils.executor.oO0o0OOo.oO0o0OOo());
    }

    public static <I, O> void propagateTransform(ListenableFuture<I> future, Function<? super I, ? extends O> function, CallbackToFutureAdapter.Completer<O> completer, Executor executor) {
        propagateTransformInternal(true, future, function, completer, executor);
    }

    private static <I, O> void propagateTransformInternal(final boolean propagateCancel, final ListenableFuture<I> future, final Function<? super I, ? extends O> function, final CallbackToFutureAdapter.Completer<O> completer, Executor executor) {
        Preconditions3.checkNotNull(future);
        Preconditions3.checkNotNull(function);
        Preconditions3.checkNotNull(completer);
        Preconditions3.checkNotNull(executor);

        addCallback(future, new FutureCallback<I>() {
            public void onFailure(Throwable th) {
                completer.setException(th);
            }

            // Exceptions thrown by function are caught and set on completer, so it is completed
            // even when the transform fails.
            public void onSuccess(I i) {
                try {
                    completer.set(function.apply(i));
                } catch (Throwable th) {
                    completer.setException(th);
                }
            }
        }, executor);
        if (propagateCancel) {
            completer.addCancellationListener(new Runnable() {
                public void run() {
                    // Cancelling the completer cancels the source with interruption allowed.
                    future.cancel(true);
                }
            }, androidx.camera.core.impl.utils.executor.oO0o0OOo.oO0o0OOo());
        }
    }

    private static final class CallbackRunnable<V> implements Runnable {
        final FutureCallback<? super V> callback;
        final Future<V> future;

        CallbackRunnable(Future<V> future, FutureCallback<? super V> futureCallback) {
            this.future = future;
            this.callback = futureCallback;
        }

        /**
         * A failed future reports the cause of its ExecutionException. A cancelled one throws
         * CancellationException from get, and the RuntimeException branch reports that exception
         * as is.
         */
        public void run() {
            V value;
            try {
                value = getDone(this.future);
            } catch (ExecutionException e) {
                this.callback.onFailure(e.getCause());
                return;
            } catch (RuntimeException | Error e) {
                this.callback.onFailure(e);
                return;
            }
            this.callback.onSuccess(value);
        }

        public String toString() {
            return CallbackRunnable.class.getSimpleName() + "," + callback;
        }
    }

    public static <V> ListenableFuture<List<V>> successfulAsList(Collection<? extends ListenableFuture<? extends V>> collection) {
        return new CombinedFuture<>(new ArrayList(collection), false,
                androidx.camera.core.impl.utils.executor.oO0o0OOo.oO0o0OOo());
    }

    public static <I, O> ListenableFuture<O> transformAsync(ListenableFuture<I> inputFuture, AsyncFunction<? super I, ? extends O> function, Executor executor) {
        // The TransformFuture listens on inputFuture through executor and is returned without
        // waiting for the input.
        TransformFuture transformFuture = new TransformFuture(function, inputFuture);
        inputFuture.addListener(transformFuture, executor);
        return transformFuture;
    }
}
