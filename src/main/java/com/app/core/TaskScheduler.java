/*
 * Runs MessageTask work in one of three places. Tasks that can be handled directly run on the
 * caller's thread, tasks reporting isBlockCompleted go to a shared background executor, and the
 * rest run on the main looper. Main-thread tasks are either posted one at a time or queued in
 * pending and released in batches. The single currentBatch list is sent as the message object, and
 * it is cleared only after it has run, which ensures at most one batch is in flight. All access to
 * pending and currentBatch that changes the batch is guarded by lock.
 */
package com.app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

public class TaskScheduler {
    private static final Executor backgroundExecutor = ExecutorFactory.newExecutor(
            5, "BlockCompleted");

    private static class MessageCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            // what 1 carries one task; what 2 carries the shared batch list. After a batch runs,
            // the next batch is scheduled, so the queue drains batch by batch.
            switch (message.what) {
                case 1:
                    MessageTask task = (MessageTask) message.obj;
                    task.handle();
                    break;
                case 2:
                    ArrayList<MessageTask> tempList = (ArrayList<MessageTask>) message.obj;
                    runBatch(tempList);
                    getInstance().scheduleBatch();
                    break;
            }
            return true;
        }

        private void runBatch(ArrayList<MessageTask> tempList) {
            for (MessageTask task : tempList) {
                if (tryRunAsync(task)) {
                    continue;
                }
                task.handle();
            }
            // Clearing under lock empties currentBatch, which is the signal scheduleBatch checks
            // before it will send the next batch.
            synchronized (getInstance().lock) {
                tempList.clear();
            }
        }
    }

    private final Object lock = new Object();

    private final ArrayList<MessageTask> currentBatch;

    private final Handler handler;

    private final LinkedBlockingQueue<MessageTask> pending;

    /**
     * Delay in milliseconds between batches; any value of zero or below turns batching off.
     */
    static int batchDelay = 10;

    static int batchSize = 5;

    private static final class InstanceHolder {
        private static final TaskScheduler INSTANCE = new TaskScheduler();
    }

    private TaskScheduler() {
        currentBatch = new ArrayList<MessageTask>();
        handler = new Handler(Looper.getMainLooper(), new MessageCallback());
        pending = new LinkedBlockingQueue<MessageTask>();
    }

    public static TaskScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static boolean tryRunAsync(final MessageTask task) {
        if (task.isBlockCompleted()) {
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    task.handle();
                }
            });
            return true;
        }
        return false;
    }

    private void postToMain(MessageTask task) {
        handler.sendMessage(handler.obtainMessage(1, task));
    }

    public static boolean isBatchingEnabled() {
        return batchDelay > 0;
    }

    /**
     * If batching is off but tasks are still left in pending, they are each posted to the main
     * thread before this task, so they keep their order. Expedited tasks always skip the queue.
     */
    void submit(MessageTask task, boolean expedite) {
        if (task.canHandleDirectly()) {
            task.handle();
            return;
        }
        if (tryRunAsync(task)) {
            return;
        }
        if (!isBatchingEnabled() && !pending.isEmpty()) {
            synchronized (lock) {
                if (!pending.isEmpty()) {
                    for (MessageTask pendingTask : pending) {
                        postToMain(pendingTask);
                    }
                }
                pending.clear();
            }
        }
        if (isBatchingEnabled() && !expedite) {
            enqueue(task);
        } else {
            postToMain(task);
        }
    }

    void submitDefault(MessageTask task) {
        submit(task, false);
    }

    private void enqueue(MessageTask task) {
        synchronized (lock) {
            pending.offer(task);
        }
        scheduleBatch();
    }

    /**
     * Returns while a batch is still in flight or nothing is pending. With batching on, it moves
     * at most batchSize tasks and delays by batchDelay; for example, 12 pending tasks with size 5
     * go as 5, 5 and 2, each sent 10 ms after it is scheduled. With batching off, everything
     * pending is drained and sent with no delay.
     */
    private void scheduleBatch() {
        int tempBatchDelay = 0;
        synchronized (lock) {
            if (!currentBatch.isEmpty()) {
                return;
            }
            if (pending.isEmpty()) {
                return;
            }
            if (!isBatchingEnabled()) {
                pending.drainTo(currentBatch);
            } else {
                final int size = pending.size();
                int k = Math.min(size, batchSize);
                for (int i = 0; i < k; i++) {
                    currentBatch.add(pending.remove());
                }
                tempBatchDelay = batchDelay;
            }
        }
        handler.sendMessageDelayed(handler.obtainMessage(2, currentBatch),
                tempBatchDelay);
    }

}
