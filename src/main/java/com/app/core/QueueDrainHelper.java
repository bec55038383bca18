/*
 * Drains a queue to a Reactive Streams subscriber after the source has finished, respecting the
 * subscriber's outstanding requests. One AtomicLong is shared by all methods: its sign bit marks
 * completion, and the lower 63 bits count items requested but not yet emitted. drain runs once on
 * completion and addRequest runs on each request. Whichever of them sees completion with pending
 * demand runs drainLoop.
 */
package com.app.core;

import io.reactivex.functions.BooleanSupplier;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;
import io.reactivex.internal.util.BackpressureHelper;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/** 队列清空辅助 */
public final class QueueDrainHelper {
    /**
     * A negative hint selects an unbounded linked queue with -hint as its chunk size; otherwise
     * the result is a bounded array queue of that capacity.
     */
    public static <T> SimpleQueue<T> createQueue(int capacityHint) {
        return capacityHint < 0 ? new SpscLinkedArrayQueue<T>(-capacityHint) : new SpscArrayQueue<T>(capacityHint);
    }

    /**
     * Adds n to the requested count, capped at Long.MAX_VALUE, while keeping the completion bit.
     * If the prior value was exactly the bit alone, completion was waiting for demand, so this
     * call drains and returns true.
     */
    public static <T> boolean addRequest(long n, Subscriber<? super T> subscriber, Queue<T> queue, AtomicLong atomicLong,
                                         BooleanSupplier booleanSupplier) {
        long current;
        do {
            current = atomicLong.get();
        } while (!atomicLong.compareAndSet(current, BackpressureHelper.addCap(current & Long.MAX_VALUE, n) | current & Long.MIN_VALUE));

        if (current == Long.MIN_VALUE) {
            drainLoop(n | Long.MIN_VALUE, subscriber, queue, atomicLong, booleanSupplier);
            return true;
        }
        return false;
    }

    /**
     * A supplier that throws counts as cancelled, after fatal errors are rethrown.
     */
    static boolean isCancelled(BooleanSupplier isCancel) {
        try {
            return isCancel.getAsBoolean();
        } catch (Throwable exception) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(exception);
            return true;
        }
    }

    /**
     * An empty queue completes at once. Otherwise it emits what is already requested, then sets
     * the completion bit. If requests remain it keeps draining; if none remain, the next
     * addRequest resumes the drain.
     */
    public static <T> void drain(Subscriber<? super T> subscriber, Queue<T> queue, AtomicLong atomicLong, BooleanSupplier checkTerminated) {
        if (queue.isEmpty()) {
            subscriber.onComplete();
            return;
        }
        if (drainLoop(atomicLong.get(), subscriber, queue, atomicLong, checkTerminated)) {
            return;
        }
        long value;
        long marked;
        // 置上完成标记位；已置位则由其他调用方负责清空
        do {
            value = atomicLong.get();
            if ((value & Long.MIN_VALUE) != 0L) {
                return;
            }
            marked = value | Long.MIN_VALUE;
        } while (!atomicLong.compareAndSet(value, marked));

        if (value != 0L) {
            drainLoop(marked, subscriber, queue, atomicLong, checkTerminated);
        }
    }

    static <T> boolean drainLoop(long state,
                                 Subscriber<? super T> subscriber,
                                 Queue<T> queue,
                                 AtomicLong atomicLong,
                                 BooleanSupplier booleanSupplier) {
        // Emitted starts at the state's completion bit so it can be compared with state directly.
        // For state MIN_VALUE|3 it emits three items; then, with no new requests, it subtracts 3
        // and returns false at zero demand.
        long emitted = Long.MIN_VALUE & state;
        while (true) {
            if (emitted != state) {
                if (isCancelled(booleanSupplier)) {
                    return true;
                }

                T item = queue.poll();
                // The queue ran out before demand did, so the drain finishes with onComplete.
                if (item == null) {
                    subscriber.onComplete();
                    return true;
                }
                subscriber.onNext(item);
                emitted++;
                continue;
            }

            if (isCancelled(booleanSupplier)) {
                return true;
            }
            if (queue.isEmpty()) {
                subscriber.onComplete();
                return true;
            }

            state = atomicLong.get();
            if (state == emitted) {
                state = atomicLong.addAndGet(-(emitted & Long.MAX_VALUE));
                if ((state & Long.MAX_VALUE) == 0L) {
                    return false;
                }
                emitted = state & Long.MIN_VALUE;
            }
        }
    }

    /**
     * A negative n means unbounded demand.
     */
    public static void requestUpTo(Subscription subscription, int n) {
        subscription.request(n < 0 ? Long.MAX_VALUE : n);
    }
}
