package com.app.core;

import java.util.concurrent.Callable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SchedulerHooks {
    @Nullable
    private static volatile MapFunction<Callable<SchedulerBase>, SchedulerBase> initHook;
    @Nullable
    private static volatile MapFunction<SchedulerBase, SchedulerBase> computationHook;

    /**
     * Any Throwable from the hook, checked or not, goes through ErrorReporter.propagate and is
     * rethrown, so this method never returns normally after a failure.
     */
    static <T, R> R applyHook(@NotNull MapFunction<T, R> hook, T param) {
        try {
            return hook.apply(param);
        } catch (Throwable e) {
            throw ErrorReporter.propagate(e);
        }
    }

    @NotNull
    static SchedulerBase applyInitHook(@NotNull MapFunction<Callable<SchedulerBase>, SchedulerBase> hook, @NotNull Callable<SchedulerBase> scheduler) {
        SchedulerBase result = applyHook(hook, scheduler);
        if (result == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        } else {
            return result;
        }
    }

    @NotNull
    static SchedulerBase callScheduler(@NotNull Callable<SchedulerBase> schedulerCall) {
        SchedulerBase schedulerBase;
        try {
            // The null check sits inside the try, so that NullPointerException is also passed
            // through propagate.
            schedulerBase = schedulerCall.call();

            if (schedulerBase == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            } else {
                return schedulerBase;
            }
        } catch (Throwable e) {
            throw ErrorReporter.propagate(e);
        }
    }

    @NotNull
    public static SchedulerBase initScheduler(@NotNull Callable<SchedulerBase> scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        } else {
            // The volatile hook is read once into a local, so a concurrent change cannot swap it
            // between the null check and the call.
            MapFunction<Callable<SchedulerBase>, SchedulerBase> hook = initHook;

            return hook == null ? callScheduler(scheduler) : applyInitHook(hook, scheduler);
        }
    }

    @NotNull
    public static SchedulerBase computationScheduler(@Nullable SchedulerBase scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        } else {
            MapFunction<SchedulerBase, SchedulerBase> hook = computationHook;
            // With no hook installed, the given scheduler comes back unchanged.
            return hook == null ? scheduler : applyHook(hook, scheduler);
        }
    }

}
