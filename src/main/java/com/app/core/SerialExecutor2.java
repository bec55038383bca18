/*
 * Runs submitted tasks one at a time, in submission order, on top of another executor. execute
 * enqueues a task and, if no runner is active, submits this object to the delegate; run then
 * drains the queue, logging any RuntimeException from a task and carrying on. runState is 0 when
 * idle and -1 once a runner has been claimed; it changes through a field updater or, if the
 * updater cannot be created, a synchronized fallback. After draining, run resets the state and
 * schedules a new runner if tasks arrived in between.
 */
package com.app.core;

import com.google.common.base.Preconditions;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.Nullable;

/**
 * 先进先出
 */
public final class SerialExecutor2 implements Executor, Runnable {
  private static final Logger logger = Logger.getLogger(SerialExecutor2.class.getName());

  private final Queue<Runnable> queue = new ConcurrentLinkedQueue<Runnable>();
  // looked up by name through AtomicIntegerFieldUpdater
  private volatile int runState = 0;

  private static final SerialExecutor2.AtomicHelper atomicHelper = SerialExecutor2.newAtomicHelper();

  private static AtomicHelper newAtomicHelper() {
    AtomicHelper helper;
    try {
      // The updater finds runState by name and requires it to be a volatile int. If creating it
      // fails, the lock-based helper is used instead of failing class initialization.
      helper = new SerialExecutor2.FieldUpdaterAtomicHelper(AtomicIntegerFieldUpdater.newUpdater(
              SerialExecutor2.class, "runState"));
    } catch (Throwable fieldUpdaterFailure) {
      logger.log(Level.SEVERE, "FieldUpdaterAtomicHelper failed", fieldUpdaterFailure);
      helper = new SerialExecutor2.SynchronizedAtomicHelper();
    }
    return helper;
  }

  private Executor delegate;

  public SerialExecutor2(Executor delegate) {
    Preconditions.checkNotNull(delegate, "'executor' must not be null.");
    this.delegate = delegate;
  }

  private void scheduleRunner(@Nullable Runnable parameterTaskForLogging) {
    // Task has been added, check if we can start the runner.
    if (atomicHelper.compareAndSet(this, 0, -1)) {
      boolean success = false;
      try {
        delegate.execute(this);
        success = true;
      } finally {
        // On failure, drop the task and reset the state so the runner can be
        // scheduled again; the error still propagates to the caller.
        if (!success) {
          if (parameterTaskForLogging != null) {
            queue.remove(parameterTaskForLogging);
          }
          atomicHelper.setState(this, 0);
        }
      }
    }
  }

  @Override
  public void execute(Runnable r) {
    // Null tasks are rejected before they are enqueued, so a poll that returns null always means
    // the queue is empty.
    queue.add(Preconditions.checkNotNull(r, "'r' must not be null."));
    scheduleRunner(r);
  }

  @Override
  public void run() {
    try {
      Executor originalDelegate = delegate;
      // Keeps polling until the queue is empty, and stops early if the delegate field no longer
      // holds the executor read at the start.
      while (originalDelegate == delegate) {
        Runnable nextTask = queue.poll();
        if (nextTask == null) {
          break;
        }
        try {
          nextTask.run();
        } catch (RuntimeException e) {
          // Log it and keep running the remaining tasks.
          logger.log(
                  Level.SEVERE, "Exception while executing runnable " + nextTask, e);
        }
      }
    } finally {
      // The reset sits in finally, so an Error thrown by a task still frees the runner slot.
      atomicHelper.setState(this, 0);
    }
    // Reschedule if tasks remain in the queue.
    if (!queue.isEmpty()) {
      // A task added after the last poll but before the reset may have seen state -1 and skipped
      // scheduling; this call picks it up. It passes null because no single task is tied to this
      // attempt.
      scheduleRunner(null);
    }
  }

  private abstract static class AtomicHelper {
    public abstract boolean compareAndSet(SerialExecutor2 executor, int oldState, int newState);

    public abstract void setState(SerialExecutor2 executor, int newState);
  }

  private static final class SynchronizedAtomicHelper extends SerialExecutor2.AtomicHelper {
    @Override
    public boolean compareAndSet(SerialExecutor2 executor, int oldState, int newState) {
      // Both methods lock on the executor instance, so they serialize with each other.
      synchronized(executor) {
        if (executor.runState == oldState) {
          executor.runState = newState;
          return true;
        }
        return false;
      }
    }

    @Override
    public void setState(SerialExecutor2 executor, int newState) {
      synchronized(executor) {
        executor.runState = newState;
      }
    }
  }

  private static final class FieldUpdaterAtomicHelper extends SerialExecutor2.AtomicHelper {
    private final AtomicIntegerFieldUpdater<SerialExecutor2> updater;

    private FieldUpdaterAtomicHelper(
            AtomicIntegerFieldUpdater<SerialExecutor2> updater) {
      this.updater = updater;
    }

    @Override
    public boolean compareAndSet(SerialExecutor2 instance, int expect, int update) {
      return updater.compareAndSet(instance, expect, update);
    }

    @Override
    public void setState(SerialExecutor2 instance, int newState) {
      updater.set(instance, newState);
    }
  }
}
