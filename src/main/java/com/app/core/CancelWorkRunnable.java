/*
 * Builds runnables that cancel background work by id, by unique name or by tag. Each factory
 * returns an anonymous subclass whose doCancel marks the matching work and all of its dependents
 * CANCELLED inside one database transaction. It then stops that work in the processor and cancels
 * its tag on every scheduler. After the transaction it passes the configuration, database and
 * schedulers to FuguAlarmManager.schedule; the by-name variant does this only when its flag is
 * set. run() wraps doCancel and records SUCCESS or a Failure in the tracker that getOperation
 * returns.
 */
package com.app.core;

import androidx.room.RoomDatabase;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public abstract class CancelWorkRunnable implements Runnable {

  /**
   * A method for cancelling work by WorkSpec id.
   */
  public static CancelWorkRunnable forId(final UUID id, final WorkScheduler workScheduler) {
    return new CancelWorkRunnable() {
      @Override
      void doCancel() {
        // The transaction makes the chain update all-or-nothing: if cancelWorkInternal throws,
        // setTransactionSuccessful is skipped and endTransaction discards the changes.
        RoomDatabase workDatabase = workScheduler.getWorkDatabase();
        workDatabase.beginTransaction();
        try {
          cancelWorkInternal(workScheduler, id.toString());
          workDatabase.setTransactionSuccessful();
        } finally {
          workDatabase.endTransaction();
        }
        // Rescheduling runs only after the transaction has closed. It is not reached if the
        // cancellation threw, because the finally block rethrows.
        rescheduleEligible(workScheduler);
      }
    };
  }

  /**
   * A method for cancelling work by a unique name.
   */
  public static CancelWorkRunnable forName(
      final String name,
      final WorkScheduler workScheduler,
      final boolean rescheduleEligible) {

    return new CancelWorkRunnable() {
      @Override
      void doCancel() {
        WorkDatabase workDatabase = workScheduler.getWorkDatabase();
        workDatabase.beginTransaction();
        try {
          // Only unfinished work with this name is fetched. An empty list still commits an empty
          // transaction.
          List<String> ids = workDatabase.workSpecDao().getUnfinishedWorkWithName(name);
          for (String id : ids) {
            cancelWorkInternal(workScheduler, id);
          }
          workDatabase.setTransactionSuccessful();
        } finally {
          workDatabase.endTransaction();
        }

        // The flag lets a caller cancel by name without triggering the reschedule step.
        if (rescheduleEligible) {
          rescheduleEligible(workScheduler);
        }
      }
    };
  }

  /**
   * A method for cancelling work by a tag.
   */
  public static CancelWorkRunnable forTag(final String tag, final WorkScheduler workScheduler) {
    return new CancelWorkRunnable() {
      @Override
      void doCancel() {
        WorkDatabase workDatabase = workScheduler.getWorkDatabase();
        workDatabase.beginTransaction();
        try {
          List<String> ids = workDatabase.workSpecDao().getUnfinishedWorkWithTag(tag);
          for (String id : ids) {
            cancelWorkInternal(workScheduler, id);
          }
          workDatabase.setTransactionSuccessful();
        } finally {
          workDatabase.endTransaction();
        }
        rescheduleEligible(workScheduler);
      }
    };
  }

  /**
   * Cancels work with a specified id and it's children.
   *
   * @param workDatabase     The {@link WorkDatabase} instance
   * @param id               The id of the work to cancel
   */
  private void cancelWorkChain(WorkDatabase workDatabase, String id) {
    WorkSpecDao workSpecDao = workDatabase.workSpecDao();
    DependencyDao dependencyDao = workDatabase.dependencyDao();
    // Walks the dependency graph breadth-first from the given id. For example, with A→B, A→C and
    // B→D, the ids are visited in the order A, B, C, D. An id reachable through two parents is
    // queued once for each path.
    Queue<String> ids = new LinkedList<>();
    ids.add(id);
    while (!ids.isEmpty()) {
      String currentId = ids.remove();
      WorkInfo.State state = workSpecDao.getState(currentId);
      // Work that already SUCCEEDED or FAILED keeps its final state. Every other state, including
      // CANCELLED, is written as CANCELLED.
      if (state != WorkInfo.State.SUCCEEDED && state != WorkInfo.State.FAILED) {
        workSpecDao.setState(WorkInfo.State.CANCELLED, currentId);
      }
      ids.addAll(dependencyDao.getDependentWorkIds(currentId));
    }
  }

  /**
   * The stored states are updated first. Then the processor stops the running work, and each
   * scheduler drops the tag equal to the id.
   */
  void cancelWorkInternal(WorkScheduler workScheduler, String workSpecId) {
    cancelWorkChain(workScheduler.getWorkDatabase(), workSpecId);
    workScheduler.getProcessor().stopAndCancelWork(workSpecId);
    for (TaskQueue scheduler : workScheduler.getSchedulers()) {
      scheduler.cancelTag(workSpecId);
    }
  }

  abstract void doCancel();

  /**
   * Each runnable owns its own tracker, exposed as a DownloadResult so callers can watch the
   * outcome of run().
   */
  private final StateTracker operation = new StateTracker();

  public CancelWorkRunnable() {
  }

  public DownloadResult getOperation() {
    return operation;
  }

  void rescheduleEligible(WorkScheduler workScheduler) {
    FuguAlarmManager.schedule(workScheduler.getConfiguration(), workScheduler.getWorkDatabase(),
            workScheduler.getSchedulers());
  }

  @Override
  public void run() {
    // run() never throws. Any Throwable from doCancel, Errors included, is turned into a Failure
    // state; normal completion sets SUCCESS.
    try {
      doCancel();
      operation.setState(DownloadResult.SUCCESS);
    } catch (Throwable throwable) {
      operation.setState(new DownloadResult.ResultState.Failure(throwable));
    }
  }
}
