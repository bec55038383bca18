/*
 * Delivers file-download message snapshots to one receiver across a fixed set of single-thread
 * flows. Every snapshot of a task stays on the same flow, so they arrive in order. dispatch picks
 * the flow under a lock on the flow list. Each flow runs the receiver on its own executor and
 * then, under the same lock, drops one pending entry for that task.
 */
package com.app.core;

import com.liulishuo.filedownloader.message.MessageSnapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public class MessageDispatcher2 {
   /**
    * Guards the taskIds lists of all flows; both dispatch and the flow runnables lock it.
    */
   private final List<Flow> flows;
   private final com.liulishuo.filedownloader.message.MessageSnapshotFlow.MessageReceiver listener;

   MessageDispatcher2(int count, com.liulishuo.filedownloader.message.MessageSnapshotFlow.MessageReceiver listener) {
      this.listener = listener;
      this.flows = new ArrayList();

      for(int i = 0; i < count; ++i) {
         this.flows.add(new Flow(i));
      }

   }

   public void dispatch(MessageSnapshot snapshot) {
      Flow target = null;

      try {
         synchronized(this.flows) {
            int id = snapshot.getId();

            // keep all snapshots of one task on the same flow
            for (Flow flow : this.flows) {
               if (flow.taskIds.contains(id)) {
                  target = flow;
                  break;
               }
            }

            // otherwise take an idle flow, or the one with the fewest tasks
            if (target == null) {
               int min = 0;
               Iterator<Flow> iterator = this.flows.iterator();

               while (iterator.hasNext()) {
                  Flow flow = iterator.next();
                  if (flow.taskIds.size() <= 0) {
                     target = flow;
                     break;
                  }

                  // Picks the flow with the fewest pending entries, the earliest on a tie: sizes
                  // [3,1,1] choose the second flow. An empty flow met on the way is taken at once.
                  if (min != 0 && flow.taskIds.size() >= min) {
                     continue;
                  }

                  min = flow.taskIds.size();
                  target = flow;
               }
            }

            target.addTaskId(id);
         }
      } finally {
         target.postSnapshot(snapshot);
      }

   }

   public class Flow {
      private final Executor executor;
      /**
       * Holds one entry per snapshot posted and not yet delivered, so a task stays bound here
       * until all its queued snapshots have run.
       */
      private final List<Integer> taskIds = new ArrayList();

      public Flow(int flowId) {
         this.executor = com.liulishuo.filedownloader.util.FileDownloadExecutors.newDefaultThreadPool(1, "Flow-" + flowId);
      }

      public void addTaskId(int id) {
         this.taskIds.add(id);
      }

      public void postSnapshot(final MessageSnapshot snapshot) {
         this.executor.execute(new Runnable() {
            @Override
            public void run() {
               MessageDispatcher2.this.listener.receive(snapshot);
               synchronized(MessageDispatcher2.this.flows) {
                  Flow.this.taskIds.remove(Integer.valueOf(snapshot.getId()));
               }
            }
         });
      }
   }
}
