/*
 * Applies optional RxJava scheduler hooks. initScheduler either calls the given Callable directly
 * or passes it to the init hook. computationScheduler either returns the given scheduler or passes
 * it through the computation hook. Each hook is a volatile static field read once into a local per
 * call, so a hook changed concurrently does not affect a call in progress. Null arguments and null
 * Callable results are rejected with NullPointerException.
 */
package com.app.core;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SchedulerHooks {
    @Nullable
    private static volatile Function<Callable<Scheduler>, Scheduler> initHook;
    @Nullable
    private static volatile Function<Scheduler, Scheduler> computationHook;

    /**
     * Exceptions.propagate rethrows RuntimeExceptions and Errors as they are and wraps checked
     * exceptions in a RuntimeException.
     */
    static <T, R> R applyHook(@NotNull Function<T, R> hook, T param) {
        try {
            return hook.apply(param);
        } catch (Throwable e) {
            throw Exceptions.propagate(e);
        }
    }

    @NotNull
    static Scheduler applyInitHook(@NotNull Function<Callable<Scheduler>, Scheduler> hook, @NotNull Callable<Scheduler> scheduler) {
        Scheduler result = applyHook(hook, scheduler);
        if (result == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        } else {
            return result;
        }
    }

    @NotNull
    static Scheduler callScheduler(@NotNull Callable<Scheduler> schedulerCall) {
        Scheduler schedulerBase;
        try {
            schedulerBase = schedulerCall.call();

            if (schedulerBase == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            } else {
                return schedulerBase;
            }
        } catch (Throwable e) {
            throw Exceptions.propagate(e);
        }
    }

    @NotNull
    public static Scheduler initScheduler(@NotNull Callable<Scheduler> scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        } else {
            Function<Callable<Scheduler>, Scheduler> hook = initHook;

            return hook == null ? callScheduler(scheduler) : applyInitHook(hook, scheduler);
        }
    }

    @NotNull
    public static Scheduler computationScheduler(@Nullable Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        } else {
            Function<Scheduler, Scheduler> hook = computationHook;
            // A null result from the computation hook is returned as is; only the init path checks
            // the hook's result for null.
            return hook == null ? scheduler : applyHook(hook, scheduler);
        }
    }

}
