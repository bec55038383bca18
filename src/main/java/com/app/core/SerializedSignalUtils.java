/*
 * Serializes onNext and terminal signals to one observer or subscriber through a shared work
 * counter and an AtomicThrowable. Every call for one consumer must use the same wip and
 * terminalSignal. An emitter claims the counter by moving it from 0 to 1. A terminal call that
 * finds it busy only increments it, leaving the running emitter to deliver the terminal signal
 * after its onNext. Example: emit sets wip to 1; a completion during onNext raises it to 2 and
 * stops; decrementing to 1 makes the emitter call onComplete.
 */
package com.app.core;

import io.reactivex.internal.util.AtomicThrowable;

import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Subscriber;

public final class SerializedSignalUtils {

    public static void drainTerminalObserver(ResultObserver<?> observer, AtomicInteger wip, AtomicThrowable terminalSignal) {
        // Zero means no emission is running, so the terminal signal is delivered here; otherwise
        // the increment hands it to the running emitter.
        if (wip.getAndIncrement() == 0) {
            Throwable ex = terminalSignal.terminate();
            if (ex != null) {
                observer.onError(ex);
            } else {
                observer.onComplete();
            }
        }
    }

    public static void drainTerminalSubscriber(Subscriber<?> subscriber, AtomicInteger wip, AtomicThrowable terminalSignal) {
        if (wip.getAndIncrement() == 0) {
            Throwable ex = terminalSignal.terminate();
            if (ex != null) {
                subscriber.onError(ex);
            } else {
                subscriber.onComplete();
            }
        }
    }

    public static void addErrorToObserver(ResultObserver<?> observer, Throwable e, AtomicInteger wip, AtomicThrowable terminalSignal) {
        // addThrowable fails once the container has been terminated, so a late error goes to the
        // global RxJava handler instead of the consumer.
        if (terminalSignal.addThrowable(e)) {
            if (wip.getAndIncrement() == 0) {
                observer.onError(terminalSignal.terminate());
            }
        } else {
            io.reactivex.plugins.RxJavaPlugins.onError(e);
        }
    }

    public static void addErrorToSubscriber(Subscriber<?> subscriber, Throwable e, AtomicInteger wip, AtomicThrowable terminalSignal) {
        if (terminalSignal.addThrowable(e)) {
            if (wip.getAndIncrement() == 0) {
                subscriber.onError(terminalSignal.terminate());
            }
        } else {
            io.reactivex.plugins.RxJavaPlugins.onError(e);
        }
    }

    public static <T> void emitNextSubscriber(Subscriber<? super T> subscriber, T item, AtomicInteger wip, AtomicThrowable terminalSignal) {
        // The plain read skips the compare-and-set when busy; an item that arrives while another
        // emission or a terminal signal holds the counter is not delivered.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            subscriber.onNext(item);
            // A non-zero result means a terminal call incremented the counter during onNext, so
            // this thread must finish the stream.
            if (wip.decrementAndGet() != 0) {
                Throwable ex = terminalSignal.terminate();
                if (ex != null) {
                    subscriber.onError(ex);
                } else {
                    subscriber.onComplete();
                }
            }
        }
    }

    public static <T> void emitNextObserver(ResultObserver<? super T> observer, T item, AtomicInteger wip, AtomicThrowable terminalSignal) {
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            observer.onNext(item);
            if (wip.decrementAndGet() != 0) {
                Throwable ex = terminalSignal.terminate();
                if (ex != null) {
                    observer.onError(ex);
                } else {
                    observer.onComplete();
                }
            }
        }
    }

}
