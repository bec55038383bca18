/*
 * Static facade that forwards coroutine job operations to CoroutineImpl and future cancellation to
 * FutureCancellation, adding no logic of its own. Each method passes its arguments straight
 * through and returns the delegate's result unchanged.
 */
package com.app.core;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineBridge {

public   static final ParentJob launchJob(Job parent) {
    return CoroutineImpl.launchJob(parent);
}

/**
 * Overload that also hands mask and marker through to CoroutineImpl.
 */
public   static   ParentJob launchJob(Job parent, int mask, Object marker)
{
    return CoroutineImpl.launchJob(parent,mask,marker);
}

   public static   void cancelContext(CoroutineContext context, CancellationException cause) {
       CoroutineImpl.cancelContext(context, cause);
   }

   /**
    * Only this method is routed to FutureCancellation rather than CoroutineImpl.
    */
   public static  void cancelFuture(CancellableContinuation<?> continuation, Future<?> future) {
         FutureCancellation.cancelFuture(continuation,future);
  }

   public static  void cancelJob(Job parent) {
            CoroutineImpl.cancelJob(parent);
  }

   public static  JobElement attachHandle(Job receiver, JobElement handle) {
          return CoroutineImpl.attachHandle(receiver,handle);
    }

   public static  void ensureActive(@org.jetbrains.annotations.NotNull CoroutineContext context) {
          CoroutineImpl.ensureActive(context);
  }

   public static  Job currentJob(@org.jetbrains.annotations.NotNull CoroutineContext context) {
           return CoroutineImpl.currentJob(context);
  }
}
