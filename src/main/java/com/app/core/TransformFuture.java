/*
 * Chains an asynchronous step onto an input future. run() waits for the input's result, hands it
 * to an AsyncFunction that returns a second future, and a listener on that future completes this
 * one with its value, failure or cancellation. Both get variants block first on the input, then on
 * doneLatch, which run() releases when it finishes, and then on the output, before reading this
 * future's own result. cancel() forwards to the input and the output. If cancel lands while run()
 * is applying the function, the mayInterruptIfRunning flag reaches run() through a one-slot queue
 * so the freshly created output can be cancelled too.
 */
package com.app.core;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class TransformFuture<I, O> extends AbstractFuture2<O> implements Runnable {

    @Override
    public O get()
            throws InterruptedException, ExecutionException {
        if (!isDone()) {
            // The field is copied into a local because run() sets inputFuture to null in its
            // finally block.
            ListenableFuture<? extends I> localInputFuture = inputFuture;
            if (localInputFuture != null) {
                // A failed or cancelled input throws from here rather than from super.get().
                localInputFuture.get();
            }
            doneLatch.await();

            ListenableFuture<? extends O> localOutputFuture = outputFuture;
            if (localOutputFuture != null) {
                localOutputFuture.get();
            }
        }
        return super.get();
    }

    @Override
    public O get(long timeout, TimeUnit unit)
            throws TimeoutException, ExecutionException, InterruptedException {
        if (!isDone()) {
            // Everything is converted to nanoseconds so the time spent in each wait can be
            // subtracted from one budget. Example: a 2 s timeout with 0.5 s spent on the input
            // leaves 1.5e9 ns for the latch.
            if (unit != TimeUnit.NANOSECONDS) {
                timeout = TimeUnit.NANOSECONDS.convert(timeout, unit);
                unit = TimeUnit.NANOSECONDS;
            }
            ListenableFuture<? extends I> localInputFuture = inputFuture;
            if (localInputFuture != null) {
                long startTime = System.nanoTime();
                localInputFuture.get(timeout, unit);
                timeout -= Math.max(0L, System.nanoTime() - startTime);
            }
            long startTime = System.nanoTime();
            // If run() has not finished within the remaining budget, the call times out even if
            // the input is done.
            if (!doneLatch.await(timeout, unit)) {
                throw new TimeoutException();
            }
            timeout -= Math.max(0L, System.nanoTime() - startTime);
            ListenableFuture<? extends O> localOutputFuture = outputFuture;
            if (localOutputFuture != null) {
                localOutputFuture.get(timeout, unit);
            }
        }
        return super.get(timeout, unit);
    }
    
    /**
     * A one-slot handoff of the cancel flag from cancel() to run(). It lets run() cancel an output
     * future that was created after cancel() had already forwarded to the other futures.
     */
    private final BlockingQueue<Boolean> cancelQueue = new LinkedBlockingQueue<Boolean>(1);

    /**
     * Counted down once, in run()'s finally block, whether run() succeeded, failed or returned
     * early.
     */
    private final CountDownLatch doneLatch = new CountDownLatch(1);

    private ListenableFuture<? extends I> inputFuture;

    private AsyncFunction<? super I, ? extends O> function;

    /**
     * Volatile because it is written by run() and the completion listener while cancel() and get()
     * read it on other threads. It is null before the function is applied and again once the
     * output has completed or been cancelled.
     */
    volatile ListenableFuture<? extends O> outputFuture;

    TransformFuture(AsyncFunction<? super I, ? extends O> function, ListenableFuture<? extends I> inputFuture) {
        this.function = Preconditions3.checkNotNull(function);
        this.inputFuture = Preconditions3.checkNotNull(inputFuture);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancellation is forwarded only when this future itself was actually cancelled by the
        // call.
        if (super.cancel(mayInterruptIfRunning)) {
            // run() may see isCancelled() before this put happens. In that case it blocks in
            // takeUninterruptibly until the flag arrives.
            putUninterruptibly(cancelQueue, mayInterruptIfRunning);
            cancelQuietly(inputFuture, mayInterruptIfRunning);
            // The output may still be null here if the function has not been applied yet.
            // cancelQuietly then skips it.
            cancelQuietly(outputFuture, mayInterruptIfRunning);
            return true;
        }
        return false;
    }

    private void cancelQuietly(Future<?> future, boolean mayInterruptIfRunning) {
        if (future != null) {
            future.cancel(mayInterruptIfRunning);
        }
    }

    @Override
    public void run() {
        try {
            I sourceResult;
            try {
                // An input that was cancelled cancels this future, and a failed input passes its
                // cause on as this future's failure.
                sourceResult = Futures.getUninterruptibly(inputFuture);
            } catch (CancellationException e) {
                cancel(false);
                return;
            } catch (ExecutionException e) {
                setException(e.getCause());
                return;
            }
            // The output is stored in the field before the cancellation check, so a cancel() that
            // runs concurrently can also reach it.
            final ListenableFuture<? extends O> outputFuture = TransformFuture.this.outputFuture
                    = function.apply(sourceResult);
            if (this.isCancelled()) {
                // Takes the flag that cancel() queued and applies it to the output that cancel()
                // could not see.
                outputFuture.cancel(takeUninterruptibly(cancelQueue));
                TransformFuture.this.outputFuture = null;
                return;
            }
            // Copies the output's outcome into this future: the value via set, cancellation as
            // cancel(false), and failure as its cause. The field is then cleared.
            outputFuture.addListener(new Runnable() {
                @Override
                public void run() {
                    try {
                        set(Futures.<O>getUninterruptibly(outputFuture));
                    } catch (CancellationException e) {
                        cancel(false);
                    } catch (ExecutionException e) {
                        setException(e.getCause());
                    } finally {
                        TransformFuture.this.outputFuture = null;
                    }
                }
            }, androidx.camera.core.impl.utils.executor.oO0o0OOo.oO0o0OOo());
        } catch (UndeclaredThrowableException e) {
            // The wrapper is unwrapped so callers see the underlying cause. Other Exceptions and
            // Errors become the failure as they are.
            setException(e.getCause());
        } catch (Exception e) {
            setException(e);
        } catch (Error e) {
            setException(e);
        } finally {
            // Drops the references and releases the latch. The output's listener may not have
            // fired yet, so get() still waits on outputFuture after the latch.
            function = null;
            inputFuture = null;
            doneLatch.countDown();
        }
    }

    private <E> E takeUninterruptibly(BlockingQueue<E> queue) {
        // Retries take() through interrupts and restores the thread's interrupt status afterwards,
        // so the wait never aborts but the interrupt is not lost.
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return queue.take();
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

    private <E> void putUninterruptibly(BlockingQueue<E> queue, E t) {
        // Same retry-and-restore pattern as takeUninterruptibly, applied to put().
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    queue.put(t);
                    break;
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


}
